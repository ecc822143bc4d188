/*
 * Shows the health-file screen, switching between a login prompt and the content area according to
 * MyConstant.isActive. While logged out, the login button opens LoginActivity for a result with
 * code 96. When that screen returns result code 96, the visibility check runs again. The two
 * content entries open WriteCaseBookActivity and FamilyCaseListActicity.
 */
package com.renvivik.kzyy.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.application.MyConstant;

public class HealthFileActivity extends BaseSecondActivity {

	private View unloginView;
	private LinearLayout ll_content;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_h_family_file;
	}

	@Override
	public void initView() {
		setTitle("健康档案");

		unloginView = findView(R.id.ll_unlogin);
		ll_content = (LinearLayout) findView(R.id.content);
		if (MyConstant.isActive) {
			unloginView.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else {
			unloginView.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		}
		// The login button is wired even when logged in, since the prompt view exists either way.
		initUnLoginView(unloginView);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	private void initUnLoginView(View view) {
		Button bt_login = (Button) view.findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HealthFileActivity.this, LoginActivity.class);
				// Code 96 is passed both as the "from" extra and as the request code.
				intent.putExtra("from", 96);
				startActivityForResult(intent, 96);
			}
		});
	}

	@Override
	public void onClick(View v, int id) {
		switch (id) {
		case R.id.tv_write_case_book:
			Intent i = new Intent(HealthFileActivity.this, WriteCaseBookActivity.class);
			startActivity(i);
			break;
		case R.id.tv_family_case_file:
			i = new Intent(HealthFileActivity.this, FamilyCaseListActicity.class);
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so the view is refreshed only when the
		// returning screen sets result code 96.
		switch (resultCode) {
		case 96:
			if (MyConstant.isActive) {
				unloginView.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);
			} else {
				unloginView.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
			}
			break;
	
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
