/*
 * Shows a titled list dialog whose rows come from a string-array resource. setItems loads the
 * array, builds the inner DialogListViewAdapter over it, and installs a click handler that reports
 * the tapped position and its text to the SelectListener. The dialog stays open after a tap, so
 * callers close it with dimiss(). The listener is read at click time, so setSelectListener may be
 * called before or after setItems.
 */
package com.renvivik.kzyy.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.kzyy.R;

/**
 * 选择dialog
 * 
 *
 */
public class SelectDialog {

	private SelectListener selectListener;
	private Context context;
	private TextView tv_dialog_title;
	private ListView lv_content;
	private Dialog dialog;

	/**
	 * Holds the array loaded by the latest setItems call; the adapter keeps its own reference to
	 * the same array.
	 */
	private CharSequence[] textArrays;

	public SelectDialog(Context context) {
		super();
		this.context = context;
		dialog = new Dialog(context, R.style.update_dialog);
		View mView = LayoutInflater.from(context).inflate(
				R.layout.select_dialog, null);
		lv_content = (ListView) mView.findViewById(R.id.lv_content);
		tv_dialog_title = (TextView) mView.findViewById(R.id.tv_dialog_title);
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(true);// 是否点击外界销毁弹窗
		dialog.setCancelable(true);// 是否可以取消

	}

	public void setTitle(String title) {

		if (title != null && title.length() > 0) {
			tv_dialog_title.setText(title);
		}

	}

	/**
	 * An empty array leaves any earlier adapter and click handler in place; a non-empty one
	 * replaces both.
	 */
	public void setItems(int textArrayId) {
		textArrays = context.getResources().getTextArray(textArrayId);
		if (textArrays != null && textArrays.length > 0) {
			final DialogListViewAdapter adapter = new DialogListViewAdapter(
					context, textArrays);
			lv_content.setAdapter(adapter);
			lv_content
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Example: with items {"A","B"}, tapping the second row calls
							// getSelect(1, "B").
							String item=adapter.getItem(position);
							if (selectListener != null) {
								selectListener.getSelect(position,item);
							}
						}
					});

		}
	}

	/**
	 * 显示dialog
	 */
	public void show() {
		dialog.show();
	}

	public void dimiss() {
		dialog.dismiss();
	}

	public class DialogListViewAdapter extends BaseAdapter {
		private CharSequence[] textArray;
		private Context context;

		public DialogListViewAdapter(Context context,
				CharSequence[] textArray) {
			super();
			this.textArray = textArray;
			this.context = context;
		}

		@Override
		public int getCount() {
			return textArray.length;
		}

		@Override
		public String getItem(int position) {
			return (String) textArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A row is inflated only when convertView is null, and its TextView
			// is cached in a ViewHolder tag, so reused rows skip findViewById.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.select_items, null);
				holder.selectText = (TextView) convertView
						.findViewById(R.id.tv_itemValue);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.selectText.setText(textArray[position]);

			return convertView;
		}

	}

	static class ViewHolder {
		TextView selectText;
	}

	public interface SelectListener {
		public void getSelect(int postion, String item);
	}

	public void setSelectListener(SelectListener listener) {
		this.selectListener = listener;
	}
}
