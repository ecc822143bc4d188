/*
 * Turns each JPush custom message into a launch of HealthInspectionAlarmActivity, passing the
 * message's extra payload string under "extra". All other broadcast actions are ignored.
 */
package com.renvivik.kzyy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvivik.kzyy.activity.HealthInspectionAlarmActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息：把健康报警数据交给健康报警界面
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent alarmIntent = new Intent(context, HealthInspectionAlarmActivity.class);
			// The receiver's context is not an activity, so the new-task flag is needed to start
			// one from it.
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			alarmIntent.putExtra("extra", intent.getExtras().getString(JPushInterface.EXTRA_EXTRA));
			context.startActivity(alarmIntent);
		}
	}
}
