/*
 * Base for the app's fragments. onCreateView inflates the subclass layout and sets this fragment
 * as click listener on every clickable view in it. It then calls initView, initListener and
 * initData in that order, so subclass setup can already use findView. Clicks are forwarded to
 * onClick(v, id).
 */
package com.renvivik.kzyy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvivik.kzyy.interfaces.UiOperation;
import com.renvivik.kzyy.utils.Utils;

/**
 * 碎片父类，流程同BaseSecondActivity
 */
public abstract class BaseFragment extends Fragment implements UiOperation {
	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(getLayoutResID(), container, false);
		Utils.findButtonSetOnClickListener((ViewGroup) mRootView, this);
		initView();
		initListener();
		initData();
		return mRootView;
	}

	/**
	 * Unchecked cast to whatever type the caller assigns. Only valid after onCreateView has set
	 * the root view.
	 */
	public <T> T findView(int viewResid) {
		return (T) mRootView.findViewById(viewResid);
	}

	public void showToast(String msg) {
		Utils.showToast(msg);
	}

	@Override
	public void onClick(View v) {
		onClick(v, v.getId());
	}
}
