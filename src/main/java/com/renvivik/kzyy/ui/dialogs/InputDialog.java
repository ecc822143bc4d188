/*
 * Prompts for a line of text. Confirm trims the EditText content, hands it to the callback and
 * closes; cancel only closes. setInputMaxlength and setInputType act on et_input, which initView
 * assigns during the base constructor, so they can be called any time after construction.
 */
package com.renvivik.kzyy.ui.dialogs;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.interfaces.OnCallBackInter;

/**
 * 用户输入弹窗
 * 
 *
 */
public class InputDialog extends BaseDialog {
	private EditText et_input;
	private TextView tv_cancel;
	private TextView tv_sure;

	public InputDialog(Context context, String title, OnCallBackInter onCallBack) {
		super(context, title, onCallBack);
	}

	/**
	 * 设置输入的最大长度
	 * @param maxlength
	 */
	public void setInputMaxlength(int maxlength){
		// Replaces any filters on the field with a single length filter, so characters beyond
		// maxlength are rejected while typing.
		et_input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxlength) }); // 最大输入长度
	}
	@Override
	public void initView() {
		tv_sure = (TextView) mView.findViewById(R.id.tv_dialog_sure);
		tv_cancel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_title=(TextView) mView.findViewById(R.id.tv_dialog_title);
		et_input = (EditText) mView.findViewById(R.id.et_input);

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leading and trailing spaces are removed; an empty field yields an empty string,
				// not null.
				String input = et_input.getText().toString().trim();
				onCallBack.onCallBack(input);
				dimiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dimiss();
			}
		});
	}

	@Override
	public int getDialogViewLayoutId() {
		return R.layout.input_data_dialog;

	}
	
	/**
	 * 设置输入框类型
	 * @param inputType
	 */
	public void setInputType(int inputType){
		et_input.setInputType(inputType);
	}

}
