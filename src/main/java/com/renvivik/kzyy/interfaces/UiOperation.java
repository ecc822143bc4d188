/*
 * Contract for a screen: its layout id, setup hooks, and click handling that also receives the
 * clicked view's id.
 */
package com.renvivik.kzyy.interfaces;

import android.view.View;

public interface UiOperation extends View.OnClickListener {
	int getLayoutResID();

	void initView();

	void initListener();

	void initData();

	void onClick(View v, int id);
}
