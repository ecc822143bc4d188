/*
 * Single-wheel dialog content from wheel_dosage that adds a public box for typing the dosage next
 * to the unit wheel.
 */
package com.renvivik.kzyy.ui.view;

import android.content.Context;
import android.widget.EditText;

import com.renvivik.kzyy.R;

/**
 * 用量选择框内容：输入用量，滚轮选单位
 */
public class DosagerWheelView extends TakeNumWheelView {
	public EditText et_inputDosage;

	public DosagerWheelView(Context context) {
		super(context, R.layout.wheel_dosage);
		et_inputDosage = (EditText) findViewById(R.id.et_inputDosage);
	}
}
