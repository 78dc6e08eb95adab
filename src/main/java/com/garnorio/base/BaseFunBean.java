/*
 * Holds one group of menu items; the list starts empty and callers fill it through the getter.
 */
package com.garnorio.base;

import java.util.ArrayList;
import java.util.List;

/** 功能菜单的一组 (config.xml group) */
public class BaseFunBean {
	private List<BaseFunItem> baseFunItem = new ArrayList<BaseFunItem>();

	public List<BaseFunItem> getBaseFunItem() {
		return baseFunItem;
	}
}
