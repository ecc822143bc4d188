// Stand-in for Android-PullToRefresh's PullToRefreshBase (outside code no registry serves): pull up at the end to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Holds the scrolling view; a drag upward past its end calls onPullUpToRefresh once until onRefreshComplete. */
public abstract class PullToRefreshBase extends FrameLayout {

	/**
	 * The library also has pull-down and both-way modes; onPullDownToRefresh never fires here.
	 */
	public enum Mode {
		DISABLED, PULL_UP_TO_REFRESH
	}

	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	protected final View refreshableView;
	private final int touchSlop;
	/**
	 * The library's default is pull-down.
	 */
	private Mode mode = Mode.PULL_UP_TO_REFRESH;
	private OnRefreshListener2 listener;
	private boolean refreshing;
	/** Where the finger was when the content was last seen able to scroll further down. */
	private float pullStartY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract View createRefreshableView(Context context);

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	/** Watches every move, even those the scrolling child takes for itself. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || refreshableView.canScrollVertically(1)) {
			pullStartY = y;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullStartY - y > touchSlop
				&& mode == Mode.PULL_UP_TO_REFRESH && !refreshing && listener != null) {
			refreshing = true;
			listener.onPullUpToRefresh(this);
		}
		return super.dispatchTouchEvent(ev);
	}
}
