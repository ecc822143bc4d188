/*
 * Edits a family member's health archive in a FamilyCaseView. The view is built from the JSON in
 * the serialized "familyCase" extra, or from an empty HMCase when none is passed. All setup
 * happens in initView, and initData is empty. The title save action and the expand row are handled
 * in onClick. Leaving with unsaved changes, as reported by isChange, opens a yes/no dialog that
 * offers to save first.
 */
package com.renvivik.kzyy.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.FamilyCase;
import com.renvivik.kzyy.bean.HMCase;
import com.renvivik.kzyy.ui.view.FamilyCaseView;
import com.renvivik.kzyy.utils.AppManager;

public class WriteFamilyCaseActivity extends BaseSecondActivity {

	private LinearLayout ll_content;
	private LinearLayout ll_flex;
	private ImageView iv_flex_arrow;
	private LinearLayout ll_bg;

	private FamilyCaseView familyCaseView;
	private HMCase hmCase;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_layout_family_case;
	}

	@Override
	public void initView() {

		setTitle("家人健康档案");
		setTitleRightLableVisible(View.VISIBLE);
		ll_flex = (LinearLayout) findView(R.id.ll_flex);
		iv_flex_arrow = (ImageView) findView(R.id.iv_flex_arrow);
		ll_bg = (LinearLayout) findView(R.id.ll_bg);
		ll_content = (LinearLayout) findView(R.id.ll_content);

		FamilyCase familyCase = (FamilyCase) getIntent().getSerializableExtra("familyCase");
		if (familyCase != null) {
			String caseJson = familyCase.caseJson;
			Gson gson = new Gson();
			hmCase = gson.fromJson(caseJson, HMCase.class);
		} else {
			hmCase = new HMCase();
		}
		familyCaseView = new FamilyCaseView(this, hmCase, MyConstant.ID);
		// Clears the container so it holds only this view.
		ll_content.removeAllViews();
		ll_content.addView(familyCaseView.getRootView());

	}

	@Override
	public void initListener() {
		tv_add.setOnClickListener(this);
		ll_flex.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	/**
	 * Starts true, so the first tap shows the content with its background; after that the state
	 * alternates.
	 */
	private boolean isFlex = true;

	private void arrowChange() {
		if (isFlex) {
			iv_flex_arrow.setSelected(false);
			ll_content.setVisibility(View.VISIBLE);
			Drawable d = getResources().getDrawable(R.drawable.shape_write_content_bg);
			ll_bg.setBackground(d);
		} else {
			iv_flex_arrow.setSelected(true);
			ll_content.setVisibility(View.GONE);
			ll_bg.setBackground(null);
		}
		isFlex = !isFlex;
	}

	@Override
	public void onClick(View v, int id) {
		// Unlike the personal archive screen, this dispatches on the id parameter from the base
		// class.
		switch (id) {
		case R.id.tv_add:
			familyCaseView.getSaveCaseData();
			break;
		case R.id.ll_flex:
			arrowChange();
			break;
		}
	}

	@Override
	public void exit() {
		// Asks for confirmation only when the view reports modifications; otherwise it finishes at
		// once.
		if (familyCaseView.isChange()) {
			showBackDialog();
		} else {
			AppManager.getAppManager().finishActivity(this);
		}
	}

	public void finishActivity() {
		setResult(1);
		AppManager.getAppManager().finishActivity(this);
	}

	public void showBackDialog() {
		View view = View.inflate(this, R.layout.dialog_common, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText("是否保存已修改的档案资料？");
		tv_sure.setText("是");
		tv_cancel.setText("否");

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Yes" saves and closes only the dialog; the activity is not finished here.
				familyCaseView.getSaveCaseData();
				dialog.dismiss();
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// "No" discards the changes and finishes without setting a result code.
				AppManager.getAppManager().finishActivity(WriteFamilyCaseActivity.this);
			}
		});
		dialog.setContentView(view);

		dialog.show();
	}

}
