/*
 * Creates the local SQLite cache healthFamilycase.db at version 1 with a healthcases table holding
 * family case JSON per user, file number and relation. The table has no key, so duplicate rows can
 * be stored, and onUpgrade leaves it unchanged.
 */
package com.renvivik.kzyy.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类描述： 家庭病例缓存数据库操作类
 */
public class HealthCaseDBOpenHelper extends SQLiteOpenHelper {

	public HealthCaseDBOpenHelper(Context context) {
		super(context, "healthFamilycase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table healthcases(userId" + " varchar(100)," + "fileNumble"
				+ " varchar(100)," + "userRelation"
				+ " varchar(60)," + "familyCaseJson"
				+ " varchar(1000)" + ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
