/*
 * Settings screen with two rows, one opening the reminder settings activity and the other the
 * user-info alarm activity. initView finds the rows, initListener makes this fragment their click
 * listener, and onClick builds an Intent from the clicked id and starts it.
 */
package com.renvivik.kzyy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.RemindActivity;
import com.renvivik.kzyy.activity.UserInfoAlarmActivity;
import com.renvivik.kzyy.utils.UIUtils;

/**
 * 提醒设置
 */
public class RemindFragment extends BaseFragment {
	
	private RelativeLayout rl_customSetting;
	private RelativeLayout rl_userInfoSetting;
	
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_settings;
	}

	@Override
	public void initView() {
		rl_customSetting = (RelativeLayout) findView(R.id.rl_customSetting);
		rl_userInfoSetting = (RelativeLayout) findView(R.id.rl_userInfoSetting);
	}

	@Override
	public void initListener() {
		rl_customSetting.setOnClickListener(this);
		rl_userInfoSetting.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}
	@Override
	public void onClick(View v, int id) {
		// The Intent is built with the application context from UIUtils rather than with the
		// hosting activity.
		Intent intent = null;
		switch (id) {
		case R.id.rl_customSetting:
			intent = new Intent(UIUtils.getContext(), RemindActivity.class);
			break;
		case R.id.rl_userInfoSetting:
			intent = new Intent(UIUtils.getContext(), UserInfoAlarmActivity.class);
			break;
		}
		startActivity(intent);
	}
}
