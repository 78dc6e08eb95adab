/*
 * One menu item, whose type id and name are fixed when it is built.
 */
package com.garnorio.base;

/** 功能菜单的一项 (config.xml item) */
public class BaseFunItem {
	private String typeId;
	private String name;

	public BaseFunItem(String typeId, String name) {
		this.typeId = typeId;
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getName() {
		return name;
	}
}
