/*
 * Shows the screen seen after registration: it registers itself with AppManager, hides the right
 * slot of the title bar and offers two links. One link opens MineActivity. The other sends the
 * activity_select_view broadcast with select set to 1 and then opens MainActivity. Both links then
 * close this screen through AppManager, as the back key does, while the back icon calls finish()
 * directly.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.utils.AppManager;

public class RegisterSuccessActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registering here lets exit() later remove this screen through the same AppManager.
		AppManager.getAppManager().addActivity(this);
		
		setContentView(R.layout.activity_register_success);

		initTitle();
		initView();
	}

	private void initView() {
		TextView tv_dail_info = (TextView) findViewById(R.id.tv_dail_info);
		TextView tv_return_home = (TextView) findViewById(R.id.tv_return_home);
		
		tv_dail_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterSuccessActivity.this,MineActivity.class);
				startActivity(intent);
				// Closing after startActivity keeps this screen off the back stack once the user
				// moves on.
				exit();
			}
		});
		tv_return_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent pintent=new Intent();  //这是切换底部到首页
			    pintent.setAction("activity_select_view");
			    pintent.putExtra("select", 1);
			    sendBroadcast(pintent); 
				Intent intent = new Intent(RegisterSuccessActivity.this,MainActivity.class);
				startActivity(intent);
				exit();
			}
		});
	}

	private void initTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		FrameLayout fl_right = (FrameLayout) findViewById(R.id.fl_right);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		
		fl_right.setVisibility(View.GONE);
		tv_title.setText("注册成功");
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		AppManager.getAppManager().finishActivity(this);
	}
}
