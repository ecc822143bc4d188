/*
 * Lazily creates one BitmapUtils on the application context and returns that same object to every
 * caller.
 */
package com.renvivik.kzyy.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全局共用一个BitmapUtils
 */
public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
