/*
 * Lists the stored medication alarms and lets the user add, edit and delete them, or switch each
 * one on or off. initData reads all alarms from AlarmDao on a worker thread and posts SUCCESS or
 * ERROR to mHandler. On the main thread, mHandler either builds the adapter or refreshes it.
 * Adding an alarm and tapping a row both start another activity with request code 1, and a result
 * code of 1 brings back a whole new list in the alarmData extra. The worker thread, result
 * handling, deletion and the adapter all share the alarmInfoList field, and the adapter reads it
 * directly on each call.
 */
package com.renvivik.kzyy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.bean.AlarmInfo;
import com.renvivik.kzyy.dao.AlarmDao;
import com.renvivik.kzyy.utils.AlarmUtils;
import com.renvivik.kzyy.utils.AppManager;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用药提醒
 *
 */
public class RemindActivity extends FragmentActivity {
	/**
	 * Message codes for mHandler: SUCCESS shows or refreshes the list, and ERROR shows the
	 * empty-list toast.
	 */
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	private ListView lv_alarm;
	private ImageView iv_save;
	/**
	 * Stays null until the first SUCCESS message, which is only sent for a non-null list, so
	 * getCount never runs before the list is set.
	 */
	private MyAapter adapter;
	private TextView tv_save;
	private ImageView iv_back;
	private TextView tv_title;
	private Context context;
	private AlarmDao mAlarmDao;
	private List<AlarmInfo> alarmInfoList;
	private AlarmUtils mAlarmUtils;
	/**
	 * Created with no Looper argument while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case SUCCESS:
				// The adapter reads alarmInfoList on every call, so a list replaced in
				// onActivityResult appears through notifyDataSetChanged without a new adapter.
				if (adapter == null) {
					adapter = new MyAapter();
					lv_alarm.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;

			case ERROR:
				// Sent when the DAO returns null or an empty list; the list view is left as it
				// was.
				UIUtils.toast("亲，您还没有设置用药提醒");
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		AppManager.getAppManager().addActivity(this);
		mAlarmDao = AlarmDao.getInstance(this);
		mAlarmUtils=	AlarmUtils.getInstance(this);
		context = this;
		initView();
	}

	private void initView() {

		lv_alarm = (ListView) findViewById(R.id.lv_alarm);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("自定义服药提醒");
		iv_save = (ImageView) findViewById(R.id.iv_save);
		tv_save = (TextView) findViewById(R.id.tv_save);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_save.setVisibility(View.VISIBLE);
		// The title bar shows the add icon instead of the save text.
		tv_save.setVisibility(View.GONE);
		iv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemindActivity.this,
						AddAlarmActivity.class);
				// The request code 1 is never checked later; onActivityResult tests only the
				// result code.
				startActivityForResult(intent, 1);

			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		lv_alarm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RemindActivity.this,
						UpdataAlarmActivity.class);
				// The whole AlarmInfo of the tapped row goes to the editor as an extra.
				intent.putExtra("alarmInfo",
						alarmInfoList.get(position));
				startActivityForResult(intent, 1);
			}
		});

		lv_alarm.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDeleteDialog(position);
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
		initData();
	}
	/**
	 * 显示删除警告框， 点击确定后，就删除该条闹钟
	 */
	public void showDeleteDialog(final int position) {
		View view = View.inflate(this, R.layout.dialog_delete, null);
		final Dialog dialog = new Dialog(this, R.style.mDialog);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm acts only once both the list and the adapter exist; otherwise the dialog
				// stays open.
				if(alarmInfoList!=null&&adapter!=null){
					// The stored row is deleted and its scheduled alarm cancelled while alarm_id
					// can still be read at this position, because remove() shifts later rows into
					// it.
					mAlarmDao.delete(alarmInfoList.get(position).alarm_id);
					mAlarmUtils.cancelAlarm(alarmInfoList.get(position).alarm_id);
					alarmInfoList.remove(position);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	private void initData() {
		new Thread() {
			@Override
			public void run() {
					// Runs off the main thread and writes the shared field directly; a null or
					// empty result becomes ERROR.
					alarmInfoList = mAlarmDao.findAll();
					if (alarmInfoList != null
							&& alarmInfoList.size() > 0) {
						Message msg = Message.obtain();
						msg.what = SUCCESS;
						msg.obj = alarmInfoList;
						// The Handler carries the result back to the main thread, where the
						// adapter may be touched.
						mHandler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = ERROR;
						mHandler.sendMessage(msg);
					}

			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			// The field takes the alarmData extra as it is, and only a non-null value is followed
			// by a refresh.
			alarmInfoList = (List<AlarmInfo>) data.getSerializableExtra("alarmData");
			if (alarmInfoList != null) {
				Message msg = Message.obtain();
				msg.what = SUCCESS;
				// Going through SUCCESS also builds the adapter when the first load found no
				// alarms and so created none.
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 完成退出当前Activity
	 * 
	 * */
	private void exit() {
		// The back key and the back icon both close the screen through AppManager.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	class MyAapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alarmInfoList.size();
		}

		@Override
		public AlarmInfo getItem(int position) {
			return alarmInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change after a delete.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			// A new row view has its child views looked up once and cached as a ViewHolder tag; a
			// recycled view reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(RemindActivity.this,
						R.layout.item_alarm, null);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_medicine_name = (TextView) convertView
						.findViewById(R.id.tv_medicine_name);
				holder.tv_tack_num = (TextView) convertView
						.findViewById(R.id.tv_tack_num);
				holder.sb_switch = (ToggleButton) convertView
						.findViewById(R.id.sb_switch);
				holder.iv_alarm_ic = (ImageView) convertView
						.findViewById(R.id.iv_alarm_ic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (alarmInfoList != null) {
				// Records which holder currently shows this position, so the switch listener can
				// find the row's views; a recycled view bound at the same position overwrites the
				// entry.
				map.put(position, holder);
				int time = alarmInfoList.get(position).alarmTime;
				// alarmTime is split as a count of minutes: 545 gives hour 9 and min 5, and values
				// up to 9 get a leading zero, so the row shows 09:05.
				int hour = time / 60;
				int min = time - hour * 60;
				String str_hour = hour > 9 ? hour + "" : "0" + hour;
				String str_min = min > 9 ? min + "" : "0" + min;
				holder.tv_time.setText(str_hour + ":" + str_min);
				holder.tv_medicine_name
						.setText(alarmInfoList.get(position).medicine);
				holder.tv_tack_num.setText(" ,每天"
						+ alarmInfoList.get(position).takeNum);
				// 复用的视图仍挂着上一行的监听，先移除以免 setChecked 误改其他闹钟
				holder.sb_switch.setOnCheckedChangeListener(null);
				holder.sb_switch
						.setChecked(alarmInfoList.get(position).isRemind);
				// Text and icon are enabled or disabled to match the stored on/off state.
				holder.setEnableView(alarmInfoList.get(position).isRemind);
				
				// The listener captures this row's position, so each change acts on whatever alarm
				// is at that index when it fires.
				holder.sb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(alarmInfoList.get(position)!=null){
								if(isChecked){
									  // Turning the switch on converts remindTime through
									  // tranRemindTime, schedules the alarm by alarmTime and
									  // alarm_id, then saves isRemind as true; turning it off
									  // cancels by alarm_id and saves false.
									  int checkedRemindTime=	mAlarmUtils.tranRemindTime(alarmInfoList.get(position).remindTime);
									  mAlarmUtils.setAlarm(alarmInfoList.get(position).alarmTime,
											  alarmInfoList.get(position).alarm_id, checkedRemindTime);
									  	alarmInfoList.get(position).isRemind=true;
									  	mAlarmDao.updata(alarmInfoList.get(position));
										UIUtils.toast("闹钟已开启");
								}else{
									mAlarmUtils.cancelAlarm(alarmInfoList.get(position).alarm_id);
									alarmInfoList.get(position).isRemind=false;
									mAlarmDao.updata(alarmInfoList.get(position));
									UIUtils.toast("闹钟已关闭");
								}
							
							// Looks up the holder last bound to this position and enables or
							// disables its views to match the switch.
							ViewHolder viewHolder = map.get(position);
							viewHolder.setEnableView(isChecked);
						}
						
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Maps each position to its ViewHolder; getView fills it and the switch listeners read it.
	 */
	private Map<Integer, RemindActivity.ViewHolder> map = new HashMap<Integer, RemindActivity.ViewHolder>();

	static class ViewHolder {
		TextView tv_time;
		TextView tv_medicine_name;
		TextView tv_tack_num;
		ToggleButton sb_switch;
		ImageView iv_alarm_ic;

		public void setEnableView(boolean enabled) {
			// Does nothing while any of the four views is missing; the switch itself is never
			// disabled, so it can always turn the alarm back on.
			if (tv_time == null || tv_medicine_name == null
					|| tv_tack_num == null || iv_alarm_ic == null) {
				return;
			} else {
				tv_time.setEnabled(enabled);
				tv_medicine_name.setEnabled(enabled);
				tv_tack_num.setEnabled(enabled);
				iv_alarm_ic.setEnabled(enabled);
			}
		}
	}
}
