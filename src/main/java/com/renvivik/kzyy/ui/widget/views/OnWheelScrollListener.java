package com.renvivik.kzyy.ui.widget.views;

/**
 * Start and finish calls come as a pair around each scroll of the wheel.
 */
public interface OnWheelScrollListener {
    /**
     * 	Callback method to be invoked when scrolling started.
     * @param wheel 
     * 					the wheel view whose state has changed.
     */
    public void onScrollingStarted(WheelView wheel);
    
    /**
     * 	回调当滚动完成时被调用。
     * @param wheel 
     * 					the wheel view whose state has changed.
     */
    public void onScrollingFinished(WheelView wheel);
}
