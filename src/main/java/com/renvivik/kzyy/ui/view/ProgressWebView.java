/*
 * WebView with a thin horizontal ProgressBar laid over its top edge. The bar follows page-load
 * progress through the WebView's own WebChromeClient.
 */
package com.renvivik.kzyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.renvivik.kzyy.utils.UIUtils;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width, 3dp high and placed at 0,0 through AbsoluteLayout params, the layout WebView
		// uses for its child views.
		addView(progressbar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(3), 0, 0));
		// Setting another WebChromeClient later replaces this one, and the bar then stops
		// updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 加载完成隐藏进度条
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
