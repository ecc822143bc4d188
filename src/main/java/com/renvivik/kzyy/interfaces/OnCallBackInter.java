/*
 * A single callback that hands one String value back to whoever registered it.
 */
package com.renvivik.kzyy.interfaces;

/**
 * 本页回调接口
 */

public interface OnCallBackInter {
	void onCallBack(String value);
}
