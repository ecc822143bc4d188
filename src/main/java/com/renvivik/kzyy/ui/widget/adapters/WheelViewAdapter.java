package com.renvivik.kzyy.ui.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter contract for a wheel view: supplies item views by index plus a filler view, and lets the
 * wheel observe data changes. Indexes run from 0 to getItemsCount() minus one; a count of zero
 * leaves only empty items to draw. Implementations may reuse convertView when it is non-null and
 * of the right type, otherwise they must return a new view. Observers registered here are notified
 * when the data set changes, so a wheel should unregister before it drops the adapter.
 */
public interface WheelViewAdapter {
    
    /**
     * 在数据集中获取数字项目
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays the data at the specified position
     * in the data set. You can either create a View manually or inflate it from an XML layout file.
     * When the View is inflated, the parent View (GridView, ListView...) 
     * will apply layout parameters defined in the cell's layout file.
     * 
     * @param index 
     * 					The index of the item whose view we want.
     * @param convertView 
     * 					The old view to reuse, if possible. 
     *          Note: You should check that this view is non-null and of an appropriate type before
     *          using. If it is not possible to convert this view to display the correct data, this method may create a 
     *          new view. Heterogeneous lists can specify their number of view types, so that this View is always of the right type 
     *          (see getViewTypeCount() and getItemViewType(int)).
     * @param parent 
     * 					The parent that this view will eventually be attached to
     * @return 
     * 					A View corresponding to the data at the specified position.
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays an empty wheel view item placed above the first shown item
     * and below the last shown item.
     * 
     * @param convertView 
     * 					The old view to reuse, if possible. 
     *          Note: You should check that this view is non-null and of an appropriate type before
     *          using. If it is not possible to convert this view to display the correct data, this method may create a 
     *          new view. Heterogeneous lists can specify their number of view types, so that this View is always of the right type 
     *          (see getViewTypeCount() and getItemViewType(int)).
     *         
     * @param parent 
     * 					The parent that this view will eventually be attached to
     * @return 
     * 					A View that displays an empty wheel view item
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 为DataSetObserver 注册一个观察者
     * @param observer 
     * 					The object that want to be notified of all changes in the data set of Adapter.
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 	为DataSetObserver卸载一个观察者
     * @param observer 
     * 					The object that is registered as an observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
