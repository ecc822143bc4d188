/*
 * On an alarm broadcast, opens AlarmActivity in a new task and forwards the "alarm_id" extra.
 */
package com.renvivik.kzyy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvivik.kzyy.activity.AlarmActivity;

/**
 * 闹钟到时：打开该闹钟的提醒界面
 */
public class alarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alarmIntent = new Intent(context, AlarmActivity.class);
		// A missing id is passed on as -1.
		alarmIntent.putExtra("alarm_id", intent.getIntExtra("alarm_id", -1));
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alarmIntent);
	}
}
