package com.renvivik.kzyy.ui.widget.views;

/**
 * Called with the item index before and after a change of the current item.
 */
public interface OnWheelChangedListener {
    
    /**
     * 	当当前项目已更改时回调	
     * @param wheel 
     * 					the wheel view whose state has changed
     * @param oldValue 
     * 					于项目的旧值
     * @param newValue 
     * 					于项目的新值
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
