/*
 * Creates the local SQLite cache healthcase.db at version 1 with a persenalhealthcases table of
 * user ID, file number and case JSON. The table has no key, and onUpgrade leaves existing data as
 * it is.
 */
package com.renvivik.kzyy.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类描述： 个人病例缓存数据库操作类
 */
public class HealthPersonalCaseDBOpenHelper extends SQLiteOpenHelper {

	public HealthPersonalCaseDBOpenHelper(Context context) {
		super(context, "healthcase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table persenalhealthcases(userId" + " varchar(100)," + "fileNumble"
				+ " varchar(100)," + "caseJson"
				+ " varchar(1000)" + ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
