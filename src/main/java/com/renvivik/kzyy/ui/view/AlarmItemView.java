/*
 * A labelled row inflated from alarm_item_view: the desc attribute sets the fixed label, and
 * setText and getText write and read the second TextView, which holds the value. Only the
 * constructor with attributes inflates the children, so the other constructors leave both fields
 * null.
 */
package com.renvivik.kzyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.kzyy.R;

/**
 * 闹钟每个条目的样式
 * 
 *
 */
public class AlarmItemView extends RelativeLayout {
	private TextView tv_itemDesc;
	private TextView tv_itemDesc_content;

	public AlarmItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlarmItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		String desc = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/com.renvivik.kzyy", "desc");

		tv_itemDesc.setText(desc);
	}

	public AlarmItemView(Context context) {
		super(context);
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.alarm_item_view, this);
		tv_itemDesc = (TextView) view.findViewById(R.id.tv_itemDesc);
		tv_itemDesc_content = (TextView) view.findViewById(R.id.tv_itemDesc_content);

	}
	/**
	 * A null argument keeps the current value instead of clearing it.
	 */
	public void setText(String desc){
		if(desc!=null){
			tv_itemDesc_content.setText(desc);
		}
	}
	public String getText(){
		// The value is returned with leading and trailing spaces removed.
		String desc=tv_itemDesc_content.getText().toString().trim();
		if(desc!=null){
			return desc;
		}
		return null;
	}

}
