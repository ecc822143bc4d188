package com.renvivik.kzyy.ui.widget.views;

/**
 * Called with the index of the item that was tapped.
 */
public interface OnWheelClickedListener {
    
    /**
     * 	item被点击的时候回调
     * @param wheel 
     * 					the wheel view
     * @param itemIndex 
     * 					滚轮中的项目索引
     */
    public void onItemClicked(WheelView wheel, int itemIndex);
}
