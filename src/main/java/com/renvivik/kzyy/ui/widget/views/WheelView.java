/*
 * NumberPicker adapted as a zero-based wheel. Items are addressed by their index counted from the
 * minimum value, values are shown with two digits, and listeners get indices instead of raw
 * values.
 */
package com.renvivik.kzyy.ui.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.NumberPicker;

/**
 * 滚轮选择器：基于 NumberPicker，项目下标从 0 起（对应 getMinValue()）
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		// 浅色主题：用应用 Context 创建时文字也为深色
		super(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light), attrs);
		// 只滚动选择，不弹出输入框
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		// 数字显示为两位，如 08
		setFormatter(new Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});
	}

	public int getCurrentItem() {
		// With minimum 1900, value 1995 gives index 95.
		return getValue() - getMinValue();
	}

	public void setCurrentItem(int index) {
		// Inverse of getCurrentItem: index 95 with minimum 1900 sets 1995.
		setValue(getMinValue() + index);
	}

	/**
	 * 用户滚动改变选中项时回调（代码设置时不回调）
	 */
	public void addChangingListener(final OnWheelChangedListener listener) {
		// Replaces any listener set before, so a wheel has at most one.
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Both values are converted to indices: with minimum 1, a change from 3 to 4
				// reports 2 and 3.
				listener.onChanged(WheelView.this, oldVal - getMinValue(),
						newVal - getMinValue());
			}
		});
	}
}
