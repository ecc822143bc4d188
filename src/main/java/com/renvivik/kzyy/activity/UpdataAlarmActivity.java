/*
 * Edits one stored medication alarm that arrives in the launching Intent under "alarmInfo". It
 * fills the form rows and the time wheel from that alarm. Each row opens a fullscreen dialog (text
 * input or wheel picker) whose confirm button writes straight into the shared alarmInfo and sets
 * hasUpdata. Saving writes the alarm through AlarmDao and schedules or cancels it through
 * AlarmUtils on a worker thread, then returns the reloaded alarm list as result code 1 under
 * "alarmData". Leaving by either back control asks whether to save when hasUpdata is set or the
 * time wheel reports a change.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.bean.AlarmInfo;
import com.renvivik.kzyy.dao.AlarmDao;
import com.renvivik.kzyy.ui.view.AlarmCheckView;
import com.renvivik.kzyy.ui.view.AlarmItemView;
import com.renvivik.kzyy.ui.view.DialogAlarmWheelView;
import com.renvivik.kzyy.ui.view.DosagerWheelView;
import com.renvivik.kzyy.ui.view.TakeNumWheelView;
import com.renvivik.kzyy.utils.AlarmUtils;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.ArrayList;

/**
 * The activity is the click listener for the five form rows; onClick routes each row to its
 * dialog.
 */
public class UpdataAlarmActivity extends Activity implements OnClickListener {
	private DialogAlarmWheelView awv_alarmWheel;
	private AlarmItemView aiv_takeMedicineNum;
	private AlarmItemView aiv_dosage;
	private AlarmItemView aiv_Medicine;
	private AlarmItemView aiv_unit;
	private AlarmItemView aiv_remindTime;
	private AlarmCheckView acv_isRemind;
	private ToggleButton sb_switch;
	private DosagerWheelView dosagerView;
	private TakeNumWheelView mWheelDialog;
	/**
	 * Deserialized copy of the alarm being edited, changed in place by every dialog and only
	 * persisted on save. If the extra is missing it stays null: the form is not filled and save
	 * does nothing.
	 */
	private AlarmInfo alarmInfo = null;
	/**
	 * Option lists for the wheel dialogs; the matching *CurrentIndex field holds the last chosen
	 * position in each list.
	 */
	private String[] tackNums = new String[] { "1", "2", "3", "4", "5", "6" };
	private String[] units = new String[] { "片", "颗", "支", "瓶", "g", "mg", "ml",
			"lmg", "ug" };
	private String[] remindTime = new String[] { "每天", "每周", "两天", "三天", "四天",
			"五天", "六天" };
	/**
	 * The four indexes start at 0 on every launch and are not derived from the loaded alarm's
	 * values. dosageCurrentIndex indexes units, because the dosage dialog picks a unit too.
	 */
	private int dosageCurrentIndex = 0;
	private int takeNumCurrentIndex = 0;
	private int unitCurrentIndex = 0;
	private int remindCurrentIndex = 0;
	private ImageView iv_save;
	private TextView tv_save;
	/**
	 * Set by any confirmed dialog or switch change. The time wheel is tracked separately through
	 * awv_alarmWheel.isChanged().
	 */
	private boolean hasUpdata = false;
	private AlarmDao mAlarmDao;
	private AlarmUtils mAlarmUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_detail);
		alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarmInfo");
		mAlarmDao = AlarmDao.getInstance(getApplicationContext());
		mAlarmUtils = AlarmUtils.getInstance(this);
		// The back listener set here reads awv_alarmWheel, which initView assigns; clicks only
		// arrive after onCreate returns, so the field is set by then.
		initTitle(); // 初始化标题
		initView(); // 初始化界面
	}

	/**
	 * 初始化标题布局
	 */
	private void initTitle() {
		iv_save = (ImageView) findViewById(R.id.iv_title_item_save);
		tv_save = (TextView) findViewById(R.id.tv_title_item_save);
		TextView tv_title = (TextView) findViewById(R.id.tv_title_item_title);
		tv_title.setText("用药提醒详细");
		// The title bar's save icon is hidden and its text button is used instead.
		iv_save.setVisibility(View.GONE);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(new OnClickListener() { // 控制保存按钮

					@Override
					public void onClick(View v) {
						// Checks run in the order of the form and show only the first missing
						// field. alarmInfo is null once a save has sent its result, so a later tap
						// does nothing.
						if (alarmInfo == null) {
							return;
						} else if (alarmInfo.medicine == null
								|| alarmInfo.medicine.length() == 0) {
							UIUtils.toast("药名不能为空");
						} else if (alarmInfo.takeNum == null
								|| alarmInfo.takeNum.length() == 0) {
							UIUtils.toast("请选择服药次数");
						} else if (alarmInfo.dosage == null
								|| alarmInfo.dosage.length() == 0) {
							UIUtils.toast("请输入用量");
						} else if (alarmInfo.remindTime == null
								|| alarmInfo.remindTime.length() == 0) {
							UIUtils.toast("请选择提醒周期");
						} else {
							saveAlarmInfo();
						}
					}
				});
		ImageView iv_back = (ImageView) findViewById(R.id.iv_title_item_back);
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The time wheel has no dialog and never sets hasUpdata, so its own change flag is
				// checked as well.
				if (hasUpdata || awv_alarmWheel.isChanged()) {
					showBackDialog();
				} else {
					finish();
				}
			}
		});
	}

	private void initView() {
		initAlarmWheel(); // 初始化Item
	}

	@Override
	public void onClick(View v) {
		// Type numbers 1, 3 and 4 select the branch in showWheelDialog. Dosage has its own dialog
		// because it needs a typed amount as well as a unit.
		switch (v.getId()) {
		case R.id.aiv_drug_name:
			medicineDialog();
			break;
		case R.id.aiv_medication_number:
			showWheelDialog(1);
			break;
		case R.id.aiv_dosage:
			showDosageWheelDialog();
			break;

		case R.id.aiv_dosage_unit:
			showWheelDialog(3);
			break;
		case R.id.aiv_remind_cycle:
			showWheelDialog(4);
			break;
		}
	}

	/**
	 * 输入药名dialog
	 */
	private void medicineDialog() {
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		View view = UIUtils.inflate(R.layout.dialog_medicine);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_desc);
		final EditText et_input = (EditText) view
				.findViewById(R.id.et_input_medicine);
		final TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = et_input.getText().toString();
				// Empty input keeps the dialog open and leaves alarmInfo unchanged.
				if (str != null && str.length() > 0) {
					aiv_Medicine.setText(str);
					alarmInfo.medicine = str;
					hasUpdata = true;
					dialog.dismiss();
				} else {
					UIUtils.toast("请输入药名");
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 服药剂量dialog
	 */
	private void showDosageWheelDialog() {
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		// A new view is built on each open and replaces the field, so the confirm listener reads
		// the wheel that belongs to this dialog.
		dosagerView = new DosagerWheelView(UIUtils.getContext());
		dosagerView.setDialogTitle("用量");
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 0; i < units.length; i++) {
			data.add(units[i]);
		}
		dosagerView.setCurrentIndex(dosageCurrentIndex);
		dosagerView.setArryData(data);
		dosagerView.tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = dosagerView.et_inputDosage.getText().toString();
				String desc = dosagerView.getSelect();
				if (input != null && input.length() > 0) {
					if (desc != null) {
						// Dosage text combines the typed amount and the chosen unit, and the unit
						// row is updated too. For example, input "2" with unit "mg" gives dosage
						// "每天 2 mg" and unit "mg". If no unit is selected the dialog still closes,
						// with nothing changed.
						alarmInfo.dosage = "每天 " + input + " " + desc;
						aiv_dosage.setText("每天 " + input + " " + desc);
						aiv_unit.setText(desc);
						alarmInfo.unit = desc;
						dosageCurrentIndex = dosagerView.getCurrentIndex();
						hasUpdata = true;
					}
					dialog.dismiss();
				} else {
					UIUtils.toast("请输入用量");
				}
			}
		});
		dosagerView.tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dosagerView);
		dialog.show();
	}

	private void showWheelDialog(final int type) {
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		mWheelDialog = new TakeNumWheelView(UIUtils.getContext());
		ArrayList<String> data = new ArrayList<String>();
		switch (type) {
		case 1:
			mWheelDialog.setDialogTitle("服药次数");
			mWheelDialog.setDialogDesc("次/天");
			mWheelDialog.setCurrentIndex(takeNumCurrentIndex);
			for (int i = 0; i < tackNums.length; i++) {
				data.add(tackNums[i]);
			}
			break;
		case 3:
			mWheelDialog.setDialogTitle("单位");
			mWheelDialog.setDialogDesc("");
			mWheelDialog.setCurrentIndex(unitCurrentIndex);
			for (int i = 0; i < units.length; i++) {
				data.add(units[i]);
			}
			break;
		case 4:
			mWheelDialog.setDialogTitle("提醒周期");
			mWheelDialog.setDialogDesc("");
			mWheelDialog.setCurrentIndex(remindCurrentIndex);
			for (int i = 0; i < remindTime.length; i++) {
				data.add(remindTime[i]);
			}
			break;
		default:
			break;
		}
		// data is empty only for a type outside 1, 3 and 4; the wheel then gets no list.
		if (data != null && data.size() > 0) {
			mWheelDialog.setArryData(data);
		}
		mWheelDialog.tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
				case 1:
					String desc = mWheelDialog.getSelect();
					if (desc != null) {
						// For example, choosing "3" stores "3次/天".
						alarmInfo.takeNum = desc + "次/天";
						aiv_takeMedicineNum.setText(desc + "次/天");
						takeNumCurrentIndex = mWheelDialog.getCurrentIndex();
						hasUpdata = true;
					}
					break;
				case 3:
					String desc3 = mWheelDialog.getSelect();
					if (desc3 != null) {
						alarmInfo.unit = desc3;
						aiv_unit.setText(desc3);
						unitCurrentIndex = mWheelDialog.getCurrentIndex();
						if (aiv_dosage.getText() != null
								&& aiv_dosage.getText().length() > 0) {
							// Keeps only the text before the first space and appends the new unit.
							// For example, "每天 2 mg" becomes "每天 g", so the amount is dropped,
							// which is why the toast below asks the user to re-enter the dosage.
							String temp = alarmInfo.dosage;
							temp = temp.substring(0, temp.indexOf(" "));
							alarmInfo.dosage = temp + " " + desc3;
							// Both dialogs pick from units, so this keeps the dosage dialog's
							// wheel on the same unit.
							dosageCurrentIndex = unitCurrentIndex;
							aiv_dosage.setText(alarmInfo.dosage);
						}
						UIUtils.toast("用药单位已修改，请您注意修改用量");
						hasUpdata = true;
					}
					break;
				case 4:
					String desc4 = mWheelDialog.getSelect();
					if (desc4 != null) {
						alarmInfo.remindTime = desc4;
						aiv_remindTime.setText(desc4);
						remindCurrentIndex = mWheelDialog.getCurrentIndex();
						hasUpdata = true;
					}
					break;
				default:
					break;
				}
				// Runs for every type, including when nothing was selected.
				dialog.dismiss();
			}
		});
		mWheelDialog.tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(mWheelDialog);
		dialog.show();
	}

	/**
	 * 初始化AlarmWheelView
	 */
	private void initAlarmWheel() {
		awv_alarmWheel = (DialogAlarmWheelView) findViewById(R.id.awv_alarm_wheel);
		aiv_Medicine = (AlarmItemView) findViewById(R.id.aiv_drug_name);
		aiv_takeMedicineNum = (AlarmItemView) findViewById(R.id.aiv_medication_number);
		aiv_dosage = (AlarmItemView) findViewById(R.id.aiv_dosage);
		aiv_unit = (AlarmItemView) findViewById(R.id.aiv_dosage_unit);
		aiv_remindTime = (AlarmItemView) findViewById(R.id.aiv_remind_cycle);
		acv_isRemind = (AlarmCheckView) findViewById(R.id.acv_is_remind);
		aiv_Medicine.setOnClickListener(this);
		aiv_takeMedicineNum.setOnClickListener(this);
		aiv_dosage.setOnClickListener(this);
		aiv_unit.setOnClickListener(this);
		aiv_remindTime.setOnClickListener(this);
		if (alarmInfo != null) {
			aiv_Medicine.setText(alarmInfo.medicine);
			aiv_takeMedicineNum.setText(alarmInfo.takeNum);
			aiv_dosage.setText(alarmInfo.dosage);
			aiv_unit.setText(alarmInfo.unit);
			aiv_remindTime.setText(alarmInfo.remindTime);
			// alarmTime counts minutes from midnight. For example, 510 splits into hour 8 and
			// minute 30; getTime rebuilds 510 from the wheel.
			int time = alarmInfo.alarmTime;
			int hour = time / 60;
			int minute = time - hour * 60;
			awv_alarmWheel.setTimeData(hour, minute);
			// setChecked runs before the listener is attached, so showing the stored state does
			// not set hasUpdata.
			sb_switch = acv_isRemind.getSwitchButton();
			sb_switch.setChecked(alarmInfo.isRemind);
			acv_isRemind.setEnableView(alarmInfo.isRemind);
			sb_switch
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							alarmInfo.isRemind = isChecked;
							acv_isRemind.setEnableView(isChecked);
							hasUpdata = true;
						}
					});
		}
	}

	/**
	 * 进行保存操作
	 */
	protected void saveAlarmInfo() {
		if (alarmInfo != null) {
			// Read on the UI thread from the wheel before the worker starts, so the thread sees
			// the final time.
			alarmInfo.alarmTime = getTime();
			// Database write, alarm scheduling and reload run off the UI thread; results return
			// through mHandler, so finish() happens only after the update and findAll() are done.
			// The thread keeps this alarm, since the handler clears the field, maybe before a
			// second quick save's thread has read it.
			final AlarmInfo alarmInfo = this.alarmInfo;
			new Thread() {
				@Override
				public void run() {
					mAlarmDao.updata(alarmInfo);
					// An enabled alarm is scheduled with its cycle text converted to a number by
					// tranRemindTime; a disabled one is cancelled by alarm_id.
					if (alarmInfo.isRemind) {
						int remindTime = mAlarmUtils
								.tranRemindTime(alarmInfo.remindTime);
						mAlarmUtils.setAlarm(alarmInfo.alarmTime,
								alarmInfo.alarm_id, remindTime);
					} else {
						mAlarmUtils.cancelAlarm(alarmInfo.alarm_id);
					}
					ArrayList<AlarmInfo> alarmInfoList = new ArrayList<AlarmInfo>();
					alarmInfoList = (ArrayList<AlarmInfo>) mAlarmDao.findAll();
					Message msg = Message.obtain();
					// 1 is the only code handleMessage acts on.
					msg.what = 1;
					msg.obj = alarmInfoList;
					mHandler.sendMessage(msg);
				};
			}.start();
		}

	}

	/**
	 * 获取界面AlarmWheel显示的时间
	 * 
	 * @return 从零点起的分钟数
	 */
	private int getTime() {
		int hour = awv_alarmWheel.getSelectHour();
		int minute = awv_alarmWheel.getSelectMinute();
		return hour * 60 + minute;
	}

	/**
	 * 接收数据库更新完成的消息
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				ArrayList<AlarmInfo> data = (ArrayList<AlarmInfo>) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("alarmData", data);
				// The full reloaded list is returned, not just this alarm.
				setResult(1, intent);
				alarmInfo = null;
				finish();
				UIUtils.toast("保存成功");
			}
		};
	};

	/**
	 * 显示是否保存修改的确认Dialog
	 */
	public void showBackDialog() {
		View view = View.inflate(this, R.layout.dialog_back, null);
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_dialog_desc);
		tv_desc.setText("是否保存已修改的提醒信息？");
		tv_sure.setText("是");
		tv_cancel.setText("否");
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This path skips the empty-field checks of the title save button. If alarmInfo is
				// already null, saveAlarmInfo does nothing and the activity stays open.
				saveAlarmInfo();
				dialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Leaves without writing, so every in-memory change to alarmInfo is dropped.
				finish();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Mirrors the title back button, so both exits share the same save prompt.
		if (hasUpdata || awv_alarmWheel.isChanged())
			showBackDialog();
		else
			super.onBackPressed();
	}
}
