/*
 * Static UI helpers that all use the application context from MyApplication: short toasts,
 * parentless inflation, and conversion from dip to pixels.
 */
package com.renvivik.kzyy.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.renvivik.kzyy.application.MyApplication;

/**
 * 和UI操作相关的工具类
 */
public class UIUtils {

	public static Context getContext() {
		return MyApplication.getContext();
	}

	/**
	 * 弹出吐司
	 */
	public static void toast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载布局
	 */
	public static View inflate(int layoutId) {
		return View.inflate(getContext(), layoutId, null);
	}

	/**
	 * dip转px
	 */
	public static int dip2px(int dip) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 3 dip at density 2.75 is 8.25 + 0.5, which truncates to 8.
		return (int) (dip * density + 0.5f);
	}
}
