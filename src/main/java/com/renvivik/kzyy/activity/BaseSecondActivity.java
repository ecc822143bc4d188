/*
 * Abstract base for second-level screens that have a title bar and no bottom navigation. onCreate
 * registers the activity with AppManager, sets the subclass layout and, through Utils, attaches
 * this activity as click listener to the buttons under the content root. It then calls initTitle,
 * initView, initListener and initData in that order, so subclasses can rely on the title views
 * being bound before their own setup runs. The title helpers ignore null views and null text.
 * Clicks on tv_back close the screen, and every other id is forwarded to the two-argument onClick.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.interfaces.UiOperation;
import com.renvivik.kzyy.utils.AppManager;
import com.renvivik.kzyy.utils.Utils;

/**
 * 不含底部导航栏、中间主体内容自定义的、二级界面父类
 *
 */
public abstract class BaseSecondActivity extends Activity implements UiOperation {
	/**
	 * Context
	 */
	protected Activity context;
	// 标题
	protected TextView tv_title;
	/**
	 * 返回按钮
	 */
	protected TextView tv_back;
	/**
	 * 添加按钮
	 */
	public TextView tv_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// This comes after requestWindowFeature, which Android requires to be called before any
		// content view is set.
		setContentView(getLayoutResID());
		View view = findViewById(android.R.id.content); 
		// The listener wiring has to follow setContentView, because the content root has no
		// children before then.
		Utils.findButtonSetOnClickListener((ViewGroup) view, this);
		initTitle();
		initView();
		initListener();
		initData();
	}

	/**
	 * The cast is unchecked; a wrong target type only fails with ClassCastException where the
	 * result is assigned.
	 */
	public <T> T findView(int viewResid) {
		return (T) findViewById(viewResid);
	}

	public void initTitle() {

		tv_title = findView(R.id.tv_title);
		tv_back = findView(R.id.tv_back);
		// The layout must contain tv_back, because its listener is set without a null check.
		tv_back.setOnClickListener(this);
		tv_add = findView(R.id.tv_add);// 添加按钮
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (tv_title != null && title != null)
			tv_title.setText(title);
	}

	/**
	 * 设置“添加”按钮的可见性
	 */
	public void setTitleRightLableVisible(int visibilityType) {
		if (tv_add != null)
			tv_add.setVisibility(visibilityType);
	}

	/**
	 * 显示“添加”文本
	 * 
	 * @param text
	 */
	public void setTitleRightLable(String text) {

		if (text != null && tv_add != null)
			tv_add.setText(text);
	}

	/**
	 * 设置标题右侧按钮的顶部图标，isVisible 为 false 时清除图标
	 */
	public void setTitleRightDrawableVisible(boolean isVisible, int defaulDrawbleRes) {

		if (tv_add != null) {
			if (isVisible) {
				Resources res = getResources();
				Drawable img = res.getDrawable(defaulDrawbleRes);
				// Bounds are set to the drawable's minimum size because setCompoundDrawables draws
				// nothing for a drawable without bounds.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				tv_add.setCompoundDrawables(null, img, null, null);
			} else {
				tv_add.setCompoundDrawables(null, null, null, null);
			}

		}
	}

	public void showToast(String respMsg) {
		Utils.showToast(respMsg);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			exit();
			break;

		default:
			// Every id other than tv_back goes to the subclass handler declared by UiOperation.
			onClick(v, v.getId());
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * 退出本界面
	 */
	public void exit() {
        AppManager.getAppManager().finishActivity(this);
	}
}
