/*
 * Creates the local SQLite file alarm.db at schema version 1 with one alarms table keyed by
 * alarm_id. onUpgrade is empty, so raising the version leaves the existing table unchanged.
 */
package com.renvivik.kzyy.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类描述： 闹钟数据库操作类
 */
public class AlarmDBOpenHelper extends SQLiteOpenHelper {

	public AlarmDBOpenHelper(Context context) {
		super(context, "alarm.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Prints to standard output, which happens only when the database file is first created.
		System.out.println("db onCreate");
		String sql = "create table alarms(" + "alarm_id"
				+ " integer primary key unique," + "alarmtime"
				+ " integer," + "medicine" + " varchar(60)," + "takenum"
				+ " varchar(5)," + "dosage" + " varchar(20)," + "unit"
				+ " varchar(10),"+"remindtime"+" varchar(20)," + "isremind"
				+ " integer"+")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
