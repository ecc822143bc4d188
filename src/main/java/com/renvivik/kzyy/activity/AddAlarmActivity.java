/*
 * Reuses the alarm edit screen to create a new alarm. Before the parent screen starts, it builds a
 * fresh AlarmInfo with an unused id and puts it into the launching intent under "alarmInfo". On
 * save, it inserts that row first and then lets the parent's save run.
 */
package com.renvivik.kzyy.activity;

import android.os.Bundle;

import com.renvivik.kzyy.bean.AlarmInfo;
import com.renvivik.kzyy.dao.AlarmDao;

/**
 * 添加用药提醒：与修改界面相同，保存时先插入新闹钟
 */
public class AddAlarmActivity extends UpdataAlarmActivity {
	private AlarmInfo newAlarm = new AlarmInfo();
	private AlarmDao mAlarmDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mAlarmDao = AlarmDao.getInstance(getApplicationContext());
		// alarm_id 取大于所有已存闹钟的正数
		newAlarm.alarm_id = 1;
		// Takes one more than the largest stored id, and never less than 1: stored ids 3 and 7
		// give 8, and no stored alarms give 1.
		for (AlarmInfo info : mAlarmDao.findAll()) {
			newAlarm.alarm_id = Math.max(newAlarm.alarm_id, info.alarm_id + 1);
		}
		newAlarm.alarmTime = 8 * 60; // 默认 08:00
		newAlarm.isRemind = true;
		// The extra and the DAO are in place before super.onCreate runs, so they are ready when
		// the parent's setup starts.
		getIntent().putExtra("alarmInfo", newAlarm);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 先插入该 alarm_id 的一行，父类随后按 alarm_id 写入全部字段并设置闹钟
	 */
	@Override
	protected void saveAlarmInfo() {
		mAlarmDao.insert(newAlarm);
		super.saveAlarmInfo();
	}
}
