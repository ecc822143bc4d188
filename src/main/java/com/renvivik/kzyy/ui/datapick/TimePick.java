/*
 * Time picker that wraps a DialogAlarmWheelView created on the application context and formats its
 * hour and minute selection.
 */
package com.renvivik.kzyy.ui.datapick;

import android.view.View;

import com.renvivik.kzyy.ui.view.DialogAlarmWheelView;
import com.renvivik.kzyy.utils.UIUtils;

/**
 * 时间选择：时、分两个滚轮
 */
public class TimePick {
	private DialogAlarmWheelView timeView = new DialogAlarmWheelView(
			UIUtils.getContext(), null);

	public View getTimePick() {
		return timeView;
	}

	/**
	 * @return 如 08:30
	 */
	public String getDataStr() {
		// The wheel indices are used directly as hour and minute, zero-padded: hour 8 and minute 5
		// give 08:05.
		return String.format("%02d:%02d", timeView.getSelectHour(),
				timeView.getSelectMinute());
	}
}
