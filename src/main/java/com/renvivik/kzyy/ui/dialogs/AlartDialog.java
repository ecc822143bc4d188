/*
 * Builds a confirmation dialog from the universal_dialog layout and puts the given message into
 * its title text. Its confirm and cancel texts are wired to the listener's positive and negative
 * callbacks. The constructor does all setup, so show() can be called right after construction.
 */
package com.renvivik.kzyy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.interfaces.OnActionClickListener;

/**
 * 该类用于自定义提示框
 *
 */

public class AlartDialog {
	public Dialog dialog;
	private View mView;
	private Activity context;
	private OnActionClickListener onActionClickListener;
	private TextView tv_sure;
	private TextView tv_canvel;
	

	/**
	 * If alartMsg is null the layout's own text stays. The back key still cancels, but touching
	 * outside does not, and a back-key cancel calls neither listener method.
	 */
	public AlartDialog(Activity context,String alartMsg,OnActionClickListener onActionClickListener) {
		this.context=context;
		this.onActionClickListener=onActionClickListener;
		dialog = new Dialog(context, R.style.update_dialog);
		mView = LayoutInflater.from(context).inflate(
				R.layout.universal_dialog, null);
		TextView tv_content = (TextView) mView
				.findViewById(R.id.tv_dialog_title);
		if(alartMsg!=null){
			tv_content.setText(alartMsg);
		}
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		initButton();
	}

	private void initButton() {
		tv_sure = (TextView) mView.findViewById(R.id.tv_dialog_sure);
		tv_canvel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// When no listener was passed, neither button does anything, not even dismiss;
				// otherwise the dialog closes before the callback runs.
				if(onActionClickListener!=null){
					dialog.dismiss();
					onActionClickListener.positive();
				}
				
			}
		});
		tv_canvel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onActionClickListener!=null){
					dialog.dismiss();
					onActionClickListener.negative();
				}
			}
		});
	}
	public void show(){
		dialog.show();
	}
}
