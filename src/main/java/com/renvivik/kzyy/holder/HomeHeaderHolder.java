/*
 * Holder for the home page banner. It builds a full-size ViewPager as its root view. Each refresh
 * replaces the pager's adapter with a new one that has one page per image URL in the holder's
 * data. Each page is an ImageView whose picture is loaded through the shared BitmapUtils.
 */
package com.renvivik.kzyy.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvivik.kzyy.utils.BitmapHelp;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.List;

/**
 * 首页顶部轮播图
 */
public class HomeHeaderHolder extends BaseHolder<List<String>> {

	private ViewPager vp_banner;

	@Override
	public View initView() {
		vp_banner = new ViewPager(UIUtils.getContext());
		vp_banner.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return vp_banner;
	}

	@Override
	public void refreshView() {
		final List<String> urls = getData();
		// A new adapter on every refresh rebuilds all pages from the current URL list.
		vp_banner.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// One page per URL, so an empty list shows no pages.
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object of each page is its ImageView itself, so identity comparison
				// matches them.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(UIUtils.getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapHelp.getBitmapUtils(UIUtils.getContext()).display(iv, urls.get(position));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the ImageView that instantiateItem returned for this position.
				container.removeView((View) object);
			}
		});
	}
}
