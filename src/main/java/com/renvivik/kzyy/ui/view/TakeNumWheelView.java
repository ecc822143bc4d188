/*
 * Content view for single-wheel dialogs. It has a title, an optional description, one WheelView
 * over a list of strings, and public sure and cancel buttons for the dialog to wire up.
 * setCurrentIndex must be called before setArryData, which sets the wheel's range and labels and
 * then selects that index. getSelect and getCurrentIndex read the wheel.
 */
package com.renvivik.kzyy.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.ui.widget.views.WheelView;

import java.util.ArrayList;

/**
 * 单个滚轮的选择框内容：标题、滚轮、说明、确定/取消
 */
public class TakeNumWheelView extends FrameLayout {
	public TextView tv_sure;
	public TextView tv_cancel;
	private TextView tv_dialog_title;
	private TextView tv_dialog_desc;
	private WheelView wv_data;
	private ArrayList<String> data;
	/**
	 * The index that setArryData selects; 0 unless set beforehand.
	 */
	private int currentIndex = 0;

	public TakeNumWheelView(Context context) {
		this(context, R.layout.wheel_take_num);
	}

	/**
	 * 布局需含 tv_dialog_title、wv_data、tv_sure、tv_cancel
	 */
	protected TakeNumWheelView(Context context, int layoutId) {
		super(context);
		View.inflate(context, layoutId, this);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		// A subclass layout may lack tv_dialog_desc; setDialogDesc then fails on null.
		tv_dialog_desc = (TextView) findViewById(R.id.tv_dialog_desc);
		wv_data = (WheelView) findViewById(R.id.wv_data);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
	}

	public void setDialogTitle(String title) {
		tv_dialog_title.setText(title);
	}

	public void setDialogDesc(String desc) {
		tv_dialog_desc.setText(desc);
	}

	/**
	 * 在 setArryData 之前调用，数据设置后选中该项
	 */
	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public void setArryData(ArrayList<String> data) {
		this.data = data;
		// Indices run from 0 to size-1: a list of 3 gives a maximum of 2.
		wv_data.setMaxValue(data.size() - 1);
		// Each index shows its string from the list in place of the formatted number.
		wv_data.setDisplayedValues(data.toArray(new String[data.size()]));
		wv_data.setCurrentItem(currentIndex);
	}

	public String getSelect() {
		// Valid only after setArryData, because data is null before then.
		return data.get(wv_data.getCurrentItem());
	}

	public int getCurrentIndex() {
		return wv_data.getCurrentItem();
	}
}
