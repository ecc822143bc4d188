/*
 * Shows a time picker inside a dialog, built the same way as DataDialog: initView makes TimePick's
 * view the only child of fl_content in the data_pick layout. Confirm passes timePick.getDataStr()
 * to the callback, when one is set, and closes; cancel only closes.
 */
package com.renvivik.kzyy.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.interfaces.OnCallBackInter;
import com.renvivik.kzyy.ui.datapick.TimePick;

/**
 * 时间选择对话框
 * 
 *
 */
public class TimeDialog extends BaseDialog {
	private FrameLayout fl_content;
	private TextView tv_sure;
	private TextView tv_cancel;
	private TimePick timePick;

	public TimeDialog(Context context, String title, OnCallBackInter onCallBack) {
		super(context, title, onCallBack);

	}

	@Override
	public void initView() {
		fl_content = (FrameLayout) mView.findViewById(R.id.fl_content);
		tv_dialog_title = (TextView) mView.findViewById(R.id.tv_dialog_title);
		tv_sure = (TextView) mView.findViewById(R.id.tv_dialog_sure);
		tv_cancel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
		timePick = new TimePick();
		View dataPickView = timePick.getTimePick();
		// Clearing first leaves the picker as the container's only child, whatever the layout
		// placed there.
		fl_content.removeAllViews();
		fl_content.addView(dataPickView);

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String data = timePick.getDataStr();
				if (onCallBack != null) {
					onCallBack.onCallBack(data);
				}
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
		return R.layout.data_pick;

	}

}
