/*
 * Template for dialogs whose layout comes from the subclass. The constructor inflates
 * getDialogViewLayoutId(), sets it as content, finds the title view and applies the title, then
 * calls initView() so the subclass can find its own views and wire its buttons. Because initView
 * runs inside this constructor, subclass fields it assigns must not have initializers, or they
 * would be reset once the super constructor returns.
 */
package com.renvivik.kzyy.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.interfaces.OnCallBackInter;

/**
 * 基础dialog
 * 
 *
 */
public abstract class BaseDialog {
	public Dialog dialog;
	 public View mView;
	 public Context context;
	public OnCallBackInter onCallBack;
	public TextView tv_dialog_title;

	

	public BaseDialog(Context context, String title,
			OnCallBackInter onCallBack) {
		super();
		this.context = context;
		this.onCallBack = onCallBack;
		dialog = new Dialog(context, R.style.update_dialog);

		LayoutInflater inflater = LayoutInflater.from(context);
		mView = inflater.inflate(getDialogViewLayoutId(),
				null);
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(true);// 是否点击外界销毁弹窗
		dialog.setCancelable(true);// 是否可以取消
		initTitle(mView);
		setTitle(title);
		initView();

	}
	/**
	 * 初始化标题
	 * @param view
	 */
	private void initTitle(View view) {
		tv_dialog_title=(TextView) view.findViewById(R.id.tv_dialog_title);
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		if(tv_dialog_title!=null){
			if(title!=null&&title.length()>0){
				tv_dialog_title.setText(title);
			}
		}
	}
	/**
	 * 初始化控件
	 */
	public abstract void initView();

	/**
	 * 获取dialog的布局id
	 */
	public abstract int getDialogViewLayoutId();

	public void show() {
		dialog.show();
	}

	/**
	 * 销毁弹窗
	 */
	public void dimiss() {
		dialog.dismiss();

	}
}
