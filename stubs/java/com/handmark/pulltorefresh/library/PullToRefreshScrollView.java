// Stand-in for Android-PullToRefresh's PullToRefreshScrollView (outside code no registry serves): its XML child scrolls in a ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	/** Moves the child written in XML into the ScrollView (which holds one child). */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		while (getChildCount() > 1) {
			View child = getChildAt(1);
			removeViewAt(1);
			((ScrollView) refreshableView).addView(child);
		}
	}
}
