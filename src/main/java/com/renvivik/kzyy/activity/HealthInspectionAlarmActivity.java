/*
 * Full-screen alarm screen that can appear over the lock screen. Depending on the ringer mode it
 * plays the default alarm sound and vibrates, or only vibrates. It then lists one card for each
 * nonzero reading in the JSON passed as the "extra" string extra. initView must run before
 * initData, because it creates the layout params and looks up the container that initData fills.
 * Tapping any card opens HealthInspectionActivity, and exit stops the sound and the vibration
 * before closing.
 */
package com.renvivik.kzyy.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.bean.HealthInspectionAlarm;
import com.renvivik.kzyy.bean.InspectionAlarm;
import com.renvivik.kzyy.holder.InspectionAlarmItemHolder;

import java.io.IOException;

public class HealthInspectionAlarmActivity extends BaseSecondActivity {

	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout ll_content;
	private MediaPlayer mp;
	private Vibrator vibrator;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_health_inspection_alarm;
	}

	@Override
	public void initView() {
		setTitle("健康报警");

		// These flags let the window show above the keyguard, dismiss it and turn the screen on.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		// Fetched before the switch so vibrator is non-null in every ringer mode and exit can
		// always cancel it.
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int rindMode = am.getRingerMode();

		// In silent mode neither case matches, so there is no sound and no vibration, and mp stays
		// null.
		switch (rindMode) {

		case AudioManager.RINGER_MODE_NORMAL:
			try {
				mp = new MediaPlayer();
				mp.setDataSource(this,
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_ALARM));
				mp.prepare();// 准备
				mp.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// The pattern waits 1 s, vibrates 1 s and waits 1 s. Repeat index 1 restarts from the
			// vibrate step, so the device alternates 1 s on and 1 s off until cancel().
			vibrator.vibrate(new long[] { 1000, 1000, 1000 }, 1);// 停止 开启 停止
			break;
		case AudioManager.RINGER_MODE_VIBRATE:

			long[] pattern = { 1000, 1000, 1000 };// 停止 开启 停止
			vibrator.vibrate(pattern, 1);

			break;
		}

		// Full-width, wrap-height params shared by every card added in initData.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_content = (LinearLayout) findView(R.id.ll_content);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		// Gson returns null for a null extra, so a missing extra produces no cards.
		String extra = getIntent().getStringExtra("extra");
		Gson gson = new Gson();
		HealthInspectionAlarm alarmBean = gson.fromJson(extra,
				HealthInspectionAlarm.class);
		if (alarmBean != null) {

			double BloodPressure_ss = alarmBean.BloodPressure_ss;
			double BloodPressure_sz = alarmBean.BloodPressure_sz;
			double BloodSugar_kf = alarmBean.BloodSugar_kf;
			double BloodSugar_ch = alarmBean.BloodSugar_ch;
			double BloodFat = alarmBean.BloodFat;
			double Weight = alarmBean.Weight;

			// A value of 0 adds no card; Gson also leaves 0 for a field absent from the JSON,
			// because doubles default to 0.
			if (BloodPressure_ss != 0) {
				InspectionAlarm bean = new InspectionAlarm();
				// Each card carries a title, the measured value with its unit, and the
				// normal-range text.
				bean.title = "血        压";
				bean.overproofText = "收缩压(上压):" + BloodPressure_ss + "mmHg";
				bean.normalTip = "血压正常范围 : 收缩压(上压):90~140mmHg";
				InspectionAlarmItemHolder holder = new InspectionAlarmItemHolder();
				holder.setData(bean);
				holder.getRootView().setLayoutParams(layoutParams);
				ll_content.addView(holder.getRootView());
				// Each card registers the activity itself as its click listener, so any card tap
				// leads to onClick below.
				holder.getRootView().setOnClickListener(this);
			}
			if (BloodPressure_sz != 0) {

				InspectionAlarm bean = new InspectionAlarm();
				bean.title = "血        压";
				bean.overproofText = "舒张压(下压):" + BloodPressure_sz + "mmHg";
				bean.normalTip = "血压正常范围 : 舒张压(下压):60~90mmHg";
				InspectionAlarmItemHolder holder = new InspectionAlarmItemHolder();
				holder.setData(bean);
				holder.getRootView().setLayoutParams(layoutParams);
				ll_content.addView(holder.getRootView());
				holder.getRootView().setOnClickListener(this);
			}
			if (BloodSugar_kf != 0) {

				InspectionAlarm bean = new InspectionAlarm();
				bean.title = "血        糖";
				bean.overproofText = "空腹:" + BloodSugar_kf + "mmol/L";
				bean.normalTip = "血糖正常范围 : 空腹:3.9~6.1mmol/L";
				InspectionAlarmItemHolder holder = new InspectionAlarmItemHolder();
				holder.setData(bean);
				holder.getRootView().setLayoutParams(layoutParams);
				ll_content.addView(holder.getRootView());
				holder.getRootView().setOnClickListener(this);
			}
			if (BloodSugar_ch != 0) {

				InspectionAlarm bean = new InspectionAlarm();
				bean.title = "血        糖";
				bean.overproofText = "餐后:" + BloodSugar_ch + "mmol/L";
				bean.normalTip = "血糖正常范围 : 餐后:3.9~7.8mmol/L";
				InspectionAlarmItemHolder holder = new InspectionAlarmItemHolder();
				holder.setData(bean);
				holder.getRootView().setLayoutParams(layoutParams);
				ll_content.addView(holder.getRootView());
				holder.getRootView().setOnClickListener(this);
			}
			if (BloodFat != 0) {

				InspectionAlarm bean = new InspectionAlarm();
				bean.title = "血        脂";
				bean.overproofText = BloodFat + "mmol/L";
				bean.normalTip = "血脂正常范围 : 5.23~5.69mmol/L";
				InspectionAlarmItemHolder holder = new InspectionAlarmItemHolder();
				holder.setData(bean);
				holder.getRootView().setLayoutParams(layoutParams);
				ll_content.addView(holder.getRootView());
				holder.getRootView().setOnClickListener(this);
			}
			if (Weight != 0) {

				InspectionAlarm bean = new InspectionAlarm();
				bean.title = "体        重";
				bean.overproofText = Weight + "kg";
				bean.normalTip = "BMI正常范围 : 18.5~24";
				InspectionAlarmItemHolder holder = new InspectionAlarmItemHolder();
				holder.setData(bean);
				holder.getRootView().setLayoutParams(layoutParams);
				ll_content.addView(holder.getRootView());
				holder.getRootView().setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v, int id) {
		Intent intent = new Intent(this, HealthInspectionActivity.class);
		// NEW_TASK lets the inspection screen start even when this alarm was opened from outside
		// an existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		exit();

	}

	@Override
	public void exit() {
		// mp exists only when the ringer was in normal mode; stop and release come before the base
		// exit closes the screen.
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.exit();
	}

}
