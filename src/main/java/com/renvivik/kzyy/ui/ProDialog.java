/*
 * Dialog with a fixed title whose only content is a spinning ProgressBar.
 */
package com.renvivik.kzyy.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 访问网络时的等待对话框
 */
public class ProDialog extends Dialog {

	public ProDialog(Context context) {
		super(context);
		setTitle("请稍候…");
		setContentView(new ProgressBar(context));
	}
}
