/*
 * Shows health news articles in a ListView, each row with an image, title, summary and a row of
 * stars. refreshView stores the list passed to setData in healthNewList. For a non-empty list it
 * also installs a new MyAdapter and a click listener, and both of them read that field. A click
 * builds a detail-page address from the item's HN_ID and opens it in WebViewActivity through the
 * activity given to setAcitivity, so setAcitivity must be called first.
 */
package com.renvivik.kzyy.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.MainActivity;
import com.renvivik.kzyy.activity.WebViewActivity;
import com.renvivik.kzyy.bean.Healthnews;
import com.renvivik.kzyy.utils.BitmapHelp;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.List;

public class HealthNewsHolder extends BaseHolder<List<Healthnews>> {

	private ListView lv_content;

	private MainActivity activity;

	private List<Healthnews> healthNewList;

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.layout_listview);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		return view;
	}

	@Override
	public void refreshView() {
		List<Healthnews> meddata = getData();
		// Unlike the adapter, this field is replaced even by a null or empty list.
		healthNewList = meddata;
		if (meddata != null && meddata.size() > 0) {
			MyAdapter mAdapter = new MyAdapter();
			lv_content.setAdapter(mAdapter);
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The position indexes healthNewList directly, as MyAdapter's getItem does;
					// the address is the fixed prefix followed by HN_ID.
					Healthnews healthnews = healthNewList.get(position);
					String hN_ID = healthnews.HN_ID;
					String web_Url = "http://apph5.healthapp.example/News//Detail?id="
							+ hN_ID;
					Intent intent = new Intent(UIUtils.getContext(),
							WebViewActivity.class);
					// The address travels under the "web_url" extra; the result returns to the
					// activity with request code 666.
					intent.putExtra("web_url", web_Url);
					activity.startActivityForResult(intent, 666);
				}
			});

		}
	}

	public void setAcitivity(Activity activity) {
		// Any Activity other than MainActivity makes this cast throw ClassCastException.
		this.activity = (MainActivity) activity;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return healthNewList.size();
		}

		@Override
		public Healthnews getItem(int position) {
			return healthNewList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The row views are inflated and cached only when no recycled row is given; otherwise
			// the cached ViewHolder from the tag is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(UIUtils.getContext(),
						R.layout.health_news_item, null);
				viewHolder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.ll_rating = (LinearLayout) convertView
						.findViewById(R.id.ll_rating);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_title.setText(healthNewList.get(position).HN_Title);
			viewHolder.tv_content.setText(healthNewList.get(position).HN_SubContent);// 简介

			String url = healthNewList.get(position).HN_TileImg;
			if (!TextUtils.isEmpty(url)) {
				BitmapHelp.getBitmapUtils(UIUtils.getContext())
						.display(viewHolder.iv_image, url);
			} else {
				// Clearing the image keeps a recycled row from showing the previous item's
				// picture.
				viewHolder.iv_image.setImageDrawable(null);
			}

			// 按评分显示星星
			int scorce = healthNewList.get(position).HN_Score;
			// Old stars are removed first, because a recycled row may still hold the previous
			// item's stars.
			viewHolder.ll_rating.removeAllViews();
			// One star ImageView is added per point, each with a 2dp right margin converted to
			// pixels. A score of 3 gives three stars, and zero or a negative score leaves the row
			// empty.
			if (scorce > 0) {
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutparams.setMargins(0, 0, UIUtils.dip2px(2), 0);
				for (int i = 0; i < scorce; i++) {
					ImageView imageView = new ImageView(UIUtils.getContext());
					imageView.setBackgroundResource(R.drawable.ic_comment_star);
					viewHolder.ll_rating.addView(imageView, layoutparams);
				}
			}
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView iv_image;
		TextView tv_title, tv_content;
		LinearLayout ll_rating;
	}

}
