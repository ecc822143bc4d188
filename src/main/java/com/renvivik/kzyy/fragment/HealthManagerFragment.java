/*
 * Shows a health-manager screen with two image buttons, each opening its own activity, one for
 * health inspection and one for the health file. initView looks up both images, initListener makes
 * this fragment their click listener, and onClick picks the target activity from the clicked
 * view's id.
 */
package com.renvivik.kzyy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.HealthFileActivity;
import com.renvivik.kzyy.activity.HealthInspectionActivity;

public class HealthManagerFragment extends BaseFragment implements View.OnClickListener {

	private ImageView iv_health_inspection;
	private ImageView iv_health_file;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_health_manager;
	}

	@Override
	public void initView() {
		iv_health_inspection = (ImageView) findView(R.id.iv_health_inspection);
		iv_health_file = (ImageView) findView(R.id.iv_health_file);
	}

	@Override
	public void initListener() {
		iv_health_inspection.setOnClickListener(this);
		iv_health_file.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v, int id) {
		switch (id) {
		case R.id.iv_health_inspection:
			Intent intent1 =new Intent(getActivity(), HealthInspectionActivity.class);
			startActivity(intent1);
			break;
		case R.id.iv_health_file:
			Intent intent2 =new Intent(getActivity(), HealthFileActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
