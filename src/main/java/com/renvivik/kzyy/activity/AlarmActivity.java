/*
 * Shows a full-screen alarm reminder over the lock screen for the alarm whose id arrives in the
 * intent. onCreate reads the id, binds the views and starts a background load through AlarmDao.
 * The loaded record goes into mAlarmInfo, and message 1 is posted to mHandler, which fills the
 * time, medicine and count on the main thread. The ringer mode picks the alert: nothing, looping
 * vibration, or the default alarm sound plus vibration. Both buttons close the screen and stop the
 * alert, and the second one also opens UpdataAlarmActivity with the loaded record.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.bean.AlarmInfo;
import com.renvivik.kzyy.dao.AlarmDao;
import com.renvivik.kzyy.utils.UIUtils;

import java.io.IOException;

/**
 * 闹钟弹出框界面
 */
public class AlarmActivity extends Activity {
	
	private AlarmDao mAlarmDao;
	/**
	 * Holds -1 when the intent has no "alarm_id" extra; initData and the tv_into click both check
	 * for it.
	 */
	private int alarm_id;
	/**
	 * Written by the loader thread and read by mHandler and the tv_into click; it stays null until
	 * the load finishes.
	 */
	private AlarmInfo mAlarmInfo;
	private TextView tv_time;
	private TextView tv_medicine;
	private TextView tv_tack_num;
	private TextView tv_ok;
	private TextView tv_into;


	private android.os.Vibrator vibrator;//定义震动 
	private MediaPlayer mp;//定义播放器   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		// These flags show the reminder above the keyguard and switch the screen on, so it is
		// visible while the phone is locked.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		alarm_id = getIntent().getIntExtra("alarm_id", -1);
		initView();
		initData();
		
		vibrator = (android.os.Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int rindMode = audioManager.getRingerMode();
		
		switch (rindMode) {
		// In silent mode the screen appears with neither sound nor vibration.
		case AudioManager.RINGER_MODE_SILENT:// 关闭
			
			break;
		case AudioManager.RINGER_MODE_VIBRATE:// 震动
			// Index 0 is a 1000 ms delay, then 1000 ms on and 1000 ms off; repeat index 1 loops
			// on/off until cancel() is called.
			vibrator.vibrate(new long[]{1000, 1000, 1000}, 1);   // 按 1 秒间隔循环震动
			break;
		case AudioManager.RINGER_MODE_NORMAL: // 正常
			try {
				// The default alarm ringtone is prepared synchronously; any exception here is only
				// printed, and the vibration below still starts.
				mp = new MediaPlayer();   
				mp.setDataSource(AlarmActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));   
				mp.prepare();   
				mp.start();   //播放提示音 
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			vibrator = (android.os.Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[]{1000, 1000, 1000}, 1);   // 按 1 秒间隔循环震动
			
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		// mp is created only in normal ringer mode, so it may be null; the vibration has to be
		// cancelled explicitly or its loop keeps running.
		if (mp != null) {
			mp.release();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The DAO lookup runs on a worker thread, and the result is handed back through the mAlarmInfo
	 * field plus a what=1 message, because views may only be changed on the main thread.
	 */
	private void initData() {
		mAlarmDao = AlarmDao.getInstance(this);
		if (alarm_id != -1) {
			new Thread(){
				@Override
				public void run() {
					//根据alarm_id 获取对象
					mAlarmInfo = mAlarmDao.getAlarm(alarm_id);
					//发送msg
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				};
			}.start();
		}else {
			// Without an id nothing is loaded, and the views keep their layout text.
			UIUtils.toast("获取数据失败");
		}
	}

	private void initView() {
		
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_medicine = (TextView)findViewById(R.id.tv_medicine);
		tv_tack_num = (TextView)findViewById(R.id.tv_tack_num);
		
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		tv_into = (TextView)findViewById(R.id.tv_into);
		
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The sound and vibration are stopped right after finish(), so the alert ends at
				// the tap and not only when onDestroy runs.
				finish();
				if (mp!=null) {
					mp.stop();
				}
				
				if (vibrator!=null) {
					vibrator.cancel();
				}
			}
		});
		
		tv_into.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Until the background load has filled mAlarmInfo, this tap does nothing.
				if (mAlarmInfo != null && alarm_id !=-1) {
					Intent startIntent = new Intent(AlarmActivity.this, UpdataAlarmActivity.class);
					// The whole record is passed as an extra, so AlarmInfo must be serializable or
					// parcelable for this putExtra overload to compile.
					startIntent.putExtra("alarmInfo", mAlarmInfo);
					startActivity(startIntent);
					finish();
					if (mp!=null) {
						mp.stop();
					}
					
					if (vibrator!=null) {
						vibrator.cancel();
					}
				}
			}
		});
	}
	
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			if (msg.what == 1) {
				if (mAlarmInfo!=null) {
					//返回不为null
					//设置闹钟时间    进行时间转换，得到 小时:分钟的字符串
					int hour = 0;	//小时
					int minute = 0;//分钟
					
					// alarmTime is treated as a minute count: for 545 the hour is 545/60 = 9 and
					// the minute is 545 - 540 = 5.
					hour = mAlarmInfo.alarmTime/60;
					minute = mAlarmInfo.alarmTime - (hour*60);
					
					String strHour = hour+"";
					String strMinute = minute+"";
					// Values below 10 are padded to two digits, so 9 and 5 are shown as "09:05".
					if (hour<10) {
						strHour = "0"+strHour;
					}
					if (minute<10) {
						strMinute = "0" + strMinute;
					}
					
					tv_time.setText(strHour+ ":" + strMinute);
					//设置所吃的药
					tv_medicine.setText(mAlarmInfo.medicine + " ");
					// The take count is shown after a comma, following the medicine text.
					tv_tack_num.setText("," + mAlarmInfo.takeNum);
					
				}
			}
		};
	};
}
