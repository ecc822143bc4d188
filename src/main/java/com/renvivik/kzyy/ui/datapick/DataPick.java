/*
 * Date picker built from three WheelViews in the wheel_date layout. It offers years from 1900 to
 * the current year and starts on today's date. Changing the year or the month recomputes how many
 * days the day wheel offers, and getDataStr formats the selection.
 */
package com.renvivik.kzyy.ui.datapick;

import android.view.View;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.ui.widget.views.OnWheelChangedListener;
import com.renvivik.kzyy.ui.widget.views.WheelView;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.Calendar;

/**
 * 日期选择：年、月、日三个滚轮，默认今天
 */
public class DataPick implements OnWheelChangedListener {
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	public DataPick() {
		view = UIUtils.inflate(R.layout.wheel_date);
		wv_year = (WheelView) view.findViewById(R.id.wv_year);
		wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		Calendar today = Calendar.getInstance();
		wv_year.setMaxValue(today.get(Calendar.YEAR));
		wv_year.setMinValue(1900);
		wv_month.setMaxValue(12);
		wv_month.setMinValue(1);
		wv_day.setMinValue(1);
		wv_year.setValue(today.get(Calendar.YEAR));
		wv_month.setValue(today.get(Calendar.MONTH) + 1);
		// Sets the day range for the current month before today's day is selected, so that day
		// falls within the range.
		onChanged(wv_month, 0, 0);
		wv_day.setValue(today.get(Calendar.DAY_OF_MONTH));
		wv_year.addChangingListener(this);
		wv_month.addChangingListener(this);
	}

	/**
	 * 年或月变化时，日的个数随之变化
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Asks Calendar for the length of the selected month, using its first day: 2024 month 2
		// gives 29, and 2023 month 2 gives 28.
		Calendar month = Calendar.getInstance();
		month.clear();
		// Calendar months are zero-based, so the 1-based wheel value is reduced by one.
		month.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public View getDataPick() {
		return view;
	}

	/**
	 * @return 如 1990-01-01
	 */
	public String getDataStr() {
		return String.format("%d-%02d-%02d", wv_year.getValue(),
				wv_month.getValue(), wv_day.getValue());
	}
}
