/*
 * Opens the favourites database collect.db at schema version 1 and creates its two tables the
 * first time it is opened. typeId links each content row to its group. The schema does not enforce
 * that link, and it does not make typeIds unique.
 */
package com.garnorio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 收藏数据库: groups in tab_c_group, their rows in tab_c_content. */
public class DbDatabaseHelper extends SQLiteOpenHelper {

	public DbDatabaseHelper(Context context) {
		super(context, "collect.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tab_c_group (id INTEGER PRIMARY KEY AUTOINCREMENT, typeId TEXT, typeName TEXT)");
		db.execSQL("CREATE TABLE tab_c_content (id INTEGER PRIMARY KEY AUTOINCREMENT, typeId TEXT, objectId TEXT, objectName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
