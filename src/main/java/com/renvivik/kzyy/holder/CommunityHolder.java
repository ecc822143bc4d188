/*
 * Shows a list of community posts in a ListView. refreshView takes the list passed to setData,
 * keeps it in communitys, and installs a new MyAdapter plus a click listener. The adapter reads
 * that field to fill each row from a recycled or newly inflated item layout. setAcitivity must be
 * called with a MainActivity before any row is clicked, because the listener starts the next
 * screen through that activity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.kzyy.R;
import com.renvivik.kzyy.activity.CommunityActivity;
import com.renvivik.kzyy.activity.MainActivity;
import com.renvivik.kzyy.bean.Community;
import com.renvivik.kzyy.utils.BitmapHelp;
import com.renvivik.kzyy.utils.UIUtils;

import java.util.List;

public class CommunityHolder extends BaseHolder<List<Community>> {

	private ListView lv_content;

	/**
	 * Set only through setAcitivity; the click listener dereferences it.
	 */
	private MainActivity activity;

	private List<Community> communitys;

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.layout_listview);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		return view;
	}

	@Override
	public void refreshView() {
		List<Community> meddata = getData();
		// A null or empty list leaves the previous list, adapter and listener in place, so the old
		// rows stay on screen.
		if (meddata != null && meddata.size() > 0) {
			communitys = meddata;
			// A new adapter on each refresh makes the ListView rebuild every row from the new
			// list.
			MyAdapter mAdapter = new MyAdapter();
			lv_content.setAdapter(mAdapter);
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent(UIUtils.getContext(),
							CommunityActivity.class);
					// The clicked position is not used, so every row opens the same screen; the
					// result comes back to that activity with request code 666.
					activity.startActivityForResult(intent, 666);
				}
			});
		}
	}

	public void setAcitivity(Activity activity) {
		// The cast throws ClassCastException for any Activity that is not a MainActivity.
		this.activity = (MainActivity) activity;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field, not getData, which only a non-empty list replaces.
			return communitys.size();
		}

		@Override
		public Community getItem(int position) {
			return communitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null convertView means no recycled row is available, so the layout is inflated and
			// its views are cached in a ViewHolder tag; later calls reuse that tag instead of
			// calling findViewById again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(UIUtils.getContext(),
						R.layout.needs_help_item, null);
				viewHolder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				viewHolder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.tv_view = (TextView) convertView
						.findViewById(R.id.tv_view);
				viewHolder.tv_news = (TextView) convertView
						.findViewById(R.id.tv_news);
				viewHolder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_phone.setText(communitys.get(position).HC_UserID);
			viewHolder.tv_title.setText(communitys.get(position).HC_Title);
			viewHolder.tv_content
					.setText(communitys.get(position).HC_SubTitle);
			// Appending an empty string turns the value into text; an int passed to setText would
			// instead be read as a string resource id.
			viewHolder.tv_view.setText(communitys.get(position).HC_PageViews
					+ "");
			viewHolder.tv_news.setText(communitys.get(position).HC_CommentCount
					+ "");
			// 只显示日期部分
			viewHolder.tv_date.setText(communitys.get(position).HC_AddTime
					.split(" ")[0]);
			// When the URL is empty the picture is cleared, so a recycled row shows no other
			// row's picture.
			String url = communitys.get(position).U_EI_Face;
			if (!TextUtils.isEmpty(url)) {
				BitmapHelp.getBitmapUtils(UIUtils.getContext())
						.display(viewHolder.iv_image, url);
			} else {
				viewHolder.iv_image.setImageDrawable(null);
			}
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView iv_image;
		TextView tv_phone, tv_title, tv_content, tv_view, tv_news, tv_date;
	}

}
