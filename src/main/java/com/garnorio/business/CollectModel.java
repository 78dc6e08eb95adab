/*
 * Carries one saved favourite row between CollectUtil and the favourites list. A group row fills
 * id, typeId and typeName. A content row fills id, typeId, objectId and objectName, and the fields
 * of the other kind stay null.
 */
package com.garnorio.business;

/** 收藏: a group row (typeId, typeName) or a content row (typeId, objectId, objectName). */
public class CollectModel {
	/**
	 * The database row id as text, which deleteInfoById takes.
	 */
	private String id;
	private String typeId;
	private String typeName;
	private String objectId;
	private String objectName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
