/*
 * Small UI helpers: recursive click wiring for a view tree, toasts through UIUtils, and the screen
 * width in pixels.
 */
package com.renvivik.kzyy.utils;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 界面通用工具
 */
public class Utils {

	/**
	 * 给布局中所有可点击的控件设置点击监听
	 */
	public static void findButtonSetOnClickListener(ViewGroup viewGroup, OnClickListener listener) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			// Walks the whole tree depth-first. AdapterView subclasses are skipped because they
			// throw on setOnClickListener.
			if (child.isClickable() && !(child instanceof AdapterView)) {
				child.setOnClickListener(listener);
			}
			// A clickable ViewGroup gets the listener, and its children are still visited.
			if (child instanceof ViewGroup) {
				findButtonSetOnClickListener((ViewGroup) child, listener);
			}
		}
	}

	public static void showToast(String msg) {
		UIUtils.toast(msg);
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
