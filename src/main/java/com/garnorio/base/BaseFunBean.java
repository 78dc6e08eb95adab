package com.garnorio.base;

import java.util.ArrayList;
import java.util.List;

/** 功能菜单的一组 (config.xml group) */
public class BaseFunBean {
	private String name;
	private List<BaseFunItem> baseFunItem = new ArrayList<BaseFunItem>();

	public BaseFunBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<BaseFunItem> getBaseFunItem() {
		return baseFunItem;
	}
}
