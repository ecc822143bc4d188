/*
 * Hour and minute picker inflated from wheel_time into this FrameLayout, with hours 0 to 23 and
 * minutes 0 to 59. It records whether the user has scrolled either wheel.
 */
package com.renvivik.kzyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.ui.widget.views.OnWheelChangedListener;
import com.renvivik.kzyy.ui.widget.views.WheelView;

/**
 * 闹钟时间选择：时、分两个滚轮
 */
public class DialogAlarmWheelView extends FrameLayout implements
		OnWheelChangedListener {
	private WheelView wv_hour;
	private WheelView wv_minute;
	private boolean isChanged = false;

	public DialogAlarmWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.wheel_time, this);
		wv_hour = (WheelView) findViewById(R.id.wv_hour);
		wv_minute = (WheelView) findViewById(R.id.wv_minute);
		// The minimum stays at NumberPicker's default of 0, so each index equals its hour or
		// minute value.
		wv_hour.setMaxValue(23);
		wv_minute.setMaxValue(59);
		wv_hour.addChangingListener(this);
		wv_minute.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// WheelView reports user scrolls only, so setTimeData never sets this flag.
		isChanged = true;
	}

	public void setTimeData(int h, int m) {
		// Index h means hour h because the wheels start at 0: (8, 30) selects 08 and 30.
		wv_hour.setCurrentItem(h);
		wv_minute.setCurrentItem(m);
	}

	public int getSelectHour() {
		return wv_hour.getCurrentItem();
	}

	public int getSelectMinute() {
		return wv_minute.getCurrentItem();
	}

	/**
	 * 用户是否滚动过时间
	 */
	public boolean isChanged() {
		return isChanged;
	}
}
