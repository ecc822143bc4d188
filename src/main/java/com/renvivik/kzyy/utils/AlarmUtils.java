/*
 * Schedules and cancels repeating wake-up broadcasts to the alarm receiver through the system
 * AlarmManager, one per alarm ID. A single shared instance holds the AlarmManager and the Context
 * it was built with. setAlarm and cancelAlarm build the same Intent target and use the alarm ID as
 * request code, so cancelAlarm matches the pending intent that setAlarm registered. tranRemindTime
 * turns a repeat label into the day count that setAlarm takes.
 */
package com.renvivik.kzyy.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renvivik.kzyy.receiver.alarm;

import java.util.Calendar;

/**
 * 类描述： 闹钟操作类
 */
public class AlarmUtils {
	private AlarmManager mAm;
	private Context context;
	private static AlarmUtils mAlarmUtils;

	private AlarmUtils(Context context) {
		this.context = context;
		mAm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Later calls return the instance built with the first context and ignore their own argument.
	 */
	public static AlarmUtils getInstance(Context context) {
		if (mAlarmUtils == null) {
			mAlarmUtils = new AlarmUtils(context);
		}
		return mAlarmUtils;
	}

	/**
	 * 设置闹钟
	 * 
	 * @param time
	 * @param alarmID
	 * @param remindTime
	 * @return
	 */
	public boolean setAlarm(int time, int alarmID, int remindTime) {
		// time is minutes since midnight; a negative time or an alarmID of zero or less schedules
		// nothing and returns false.
		if (time >= 0 && alarmID > 0) {
			// Example: time 450 gives hour 7 and min 30, which is 07:30.
			int hour = time / 60;
			int min = time - (hour * 60);
			Calendar calendar = Calendar.getInstance();
			int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
			int nowMin = calendar.get(Calendar.MINUTE);
			int nowTime = nowHour * 60 + nowMin;
			int date = calendar.get(Calendar.DATE);
			// If now is 08:00 (nowTime 480 > 450), the first trigger moves to tomorrow; Calendar
			// is lenient, so date + 1 on a month's last day rolls into the next month.
			if (nowTime > time) {
				// 应该设置的时间小于当前时间 则设置为 明天此时
				calendar.set(Calendar.DATE, date + 1);
			}
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			long starttime = calendar.getTimeInMillis();
			// 设置提醒事件
			Intent intent = new Intent(context, alarm.class);
			intent.putExtra("alarm_id", alarmID);

			// Using the alarm ID as request code keeps each alarm's PendingIntent distinct, so
			// several alarms can coexist.
			PendingIntent pi = PendingIntent.getBroadcast(context, alarmID,
					intent, 0);
			// The interval is remindTime days in milliseconds, e.g. 7 gives 604,800,000.
			mAm.setRepeating(AlarmManager.RTC_WAKEUP, starttime, remindTime
					* 24 * 60 * 60 * 1000, pi);// 循环（时间间隔）
			calendar.clear();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 取消闹钟
	 * 
	 * @param alarmID
	 */
	public void cancelAlarm(int alarmID) {
		Intent intent = new Intent(context, alarm.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, alarmID, intent,
				0);
		mAm.cancel(pi);
	}
	
	/**
	 * 转换提醒时间
	 * @param strTime
	 * @return
	 */
	public int tranRemindTime(String strTime){
		// Null and any label not listed below fall back to daily (1).
		if(strTime == null || "每天".equals(strTime)){
			return 1;
		}else if("每周".equals(strTime)){
			return 7;
		}else if("两天".equals(strTime)){
			return 2;
		}else if("三天".equals(strTime)){
			return 3;
		}else if("四天".equals(strTime)){
			return 4;
		}else if("五天".equals(strTime)){
			return 5;
		}else if("六天".equals(strTime)){
			return 6;
		}else{
			return 1;
		}
	}

}
