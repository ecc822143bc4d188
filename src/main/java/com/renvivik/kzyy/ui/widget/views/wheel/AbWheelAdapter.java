package com.renvivik.kzyy.ui.widget.views.wheel;

/**
 * Text-only adapter; getMaximumLength counts characters, not pixels, so widths come from it.
 */
public interface AbWheelAdapter {
    
    /**
     * 获取Item
     * @param index the item index
     * @return the wheel text item
     */
    public String getItem(int index);
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 获取最大长度
     * @return the maximum length of item (characters)
     */
    public int getMaximumLength();
    
}
