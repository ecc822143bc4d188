/*
 * Generic list adapter over a list passed in at construction. Each row's view comes from a
 * BaseHolder that subclasses create in getHolder, and getView fills either a new or a recycled
 * holder with the item at that position.
 */
package com.renvivik.kzyy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvivik.kzyy.holder.BaseHolder;

import java.util.List;

/**
 * 条目由holder提供的列表适配器
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	private List<T> mData;

	public MyBaseAdapter(List<T> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no position is ever asked of getItem or getView.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			holder = getHolder();
		} else {
			// A recycled row must carry its BaseHolder as the view tag, or this cast fails.
			holder = (BaseHolder<T>) convertView.getTag();
		}
		holder.setData(getItem(position));
		return holder.getRootView();
	}

	/**
	 * 返回条目的holder
	 */
	public abstract BaseHolder<T> getHolder();
}
