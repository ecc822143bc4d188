/*
 * Shows a placeholder screen titled 敬请期待 with the right slot of the title bar hidden. The back
 * icon just calls finish(), and the screen does not register with AppManager.
 */
package com.renvivik.kzyy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivik.kzyy.R;

/**
 * 敬请期待
 *
 */
public class UnderDevelopmentActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_under_development);
		initView();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		FrameLayout fl_right = (FrameLayout) findViewById(R.id.fl_right);
		ImageView iv_bake = (ImageView) findViewById(R.id.iv_back);
		
		iv_bake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Hiding fl_right leaves only the back icon and the title in the bar.
		fl_right.setVisibility(View.GONE);
		
		tv_title.setText("敬请期待");
		
	}
}
