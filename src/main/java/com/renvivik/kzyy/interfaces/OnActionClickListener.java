/*
 * Two no-argument callbacks, one for each outcome of a confirm-or-cancel choice.
 */
package com.renvivik.kzyy.interfaces;

/** 确认取消对话框的接口 */
public interface OnActionClickListener {
	void positive();

	void negative();
}
