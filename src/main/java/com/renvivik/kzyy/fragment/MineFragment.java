/*
 * Member tab fragment whose only action is opening MineActivity when the rl_mine row is clicked.
 * It has no data to load.
 */
package com.renvivik.kzyy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.MineActivity;

/**
 * 安和会员
 */
public class MineFragment extends BaseFragment {

	private RelativeLayout rl_mine;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_mine;
	}

	@Override
	public void initView() {
		rl_mine = (RelativeLayout) findView(R.id.rl_mine);
	}

	@Override
	public void initListener() {
		// Setting the listener also makes rl_mine clickable. The automatic wiring in BaseFragment
		// only reaches views that were already clickable when the layout was inflated.
		rl_mine.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v, int id) {
		switch (id) {
		case R.id.rl_mine:
			Intent intent = new Intent(getActivity(), MineActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
