/*
 * Reads and writes the favourites tables. One query helper turns each row into a CollectModel,
 * ordered by id. Group queries fill typeName and content queries fill objectId and objectName, and
 * the helper tells the tables apart by whether a typeName column exists.
 */
package com.garnorio.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnorio.business.CollectModel;

import java.util.ArrayList;
import java.util.List;

/** 收藏的增删查 */
public class CollectUtil {

	public static List<CollectModel> queryGroupAllInfo(SQLiteDatabase db) {
		return query(db, "tab_c_group", null, null);
	}

	public static List<CollectModel> queryGroupInfo(SQLiteDatabase db, String typeId) {
		return query(db, "tab_c_group", "typeId = ?", new String[] { typeId });
	}

	public static List<CollectModel> queryContentInfo(SQLiteDatabase db, String typeId) {
		return query(db, "tab_c_content", "typeId = ?", new String[] { typeId });
	}

	public static void addGroupInfo(SQLiteDatabase db, CollectModel model) {
		ContentValues values = new ContentValues();
		values.put("typeId", model.getTypeId());
		values.put("typeName", model.getTypeName());
		// Adding the same typeId twice stores two group rows, and queryGroupInfo then returns
		// both.
		db.insert("tab_c_group", null, values);
	}

	public static void addContentInfo(SQLiteDatabase db, CollectModel model) {
		ContentValues values = new ContentValues();
		values.put("typeId", model.getTypeId());
		values.put("objectId", model.getObjectId());
		values.put("objectName", model.getObjectName());
		db.insert("tab_c_content", null, values);
	}

	public static void deleteInfoById(SQLiteDatabase db, String table, String id) {
		// table must name one of the two tables, and the id is bound to the placeholder as text.
		db.delete(table, "id = ?", new String[] { id });
	}

	private static List<CollectModel> query(SQLiteDatabase db, String table, String where, String[] args) {
		List<CollectModel> list = new ArrayList<CollectModel>();
		// Ordering by the autoincrement id returns rows in the order they were added.
		Cursor c = db.query(table, null, where, args, null, null, "id");
		while (c.moveToNext()) {
			CollectModel m = new CollectModel();
			m.setId(c.getString(c.getColumnIndex("id")));
			m.setTypeId(c.getString(c.getColumnIndex("typeId")));
			// getColumnIndex returns -1 for a column the table lacks, so only tab_c_group rows
			// take this branch.
			int i = c.getColumnIndex("typeName");
			if (i >= 0) {
				m.setTypeName(c.getString(i));
			} else {
				m.setObjectId(c.getString(c.getColumnIndex("objectId")));
				m.setObjectName(c.getString(c.getColumnIndex("objectName")));
			}
			list.add(m);
		}
		// The cursor is closed once every row has been read, and it must not be used after this.
		c.close();
		return list;
	}
}
