/*
 * A settings row combining a description text, a ToggleButton and an image, all inflated from
 * setup_general_item directly into this RelativeLayout. Only the constructor that takes attributes
 * inflates the children and sets the text from the custom desc attribute. With the other two
 * constructors the fields stay null, so the getters return null and setEnableView does nothing.
 */
package com.renvivik.kzyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvivik.kzyy.R;

/**
 * 用于显示闹钟的view
 * 
 *
 */
public class AlarmCheckView extends RelativeLayout {
	private TextView tv_itemDesc;
	private ToggleButton sb_switch;
	private ImageView iv1;
	public AlarmCheckView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlarmCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// Reads desc as a plain attribute value in the app's own namespace; a missing attribute
		// yields null, which leaves the text empty.
		String desc=attrs.getAttributeValue("http://schemas.android.com/apk/res/com.renvivik.kzyy", "desc");
		
			tv_itemDesc.setText(desc);
		
		
	}

	public AlarmCheckView(Context context) {
		super(context);
	}

	
	private void initView() {
		View view=View.inflate(getContext(), R.layout.setup_general_item, this);
		tv_itemDesc=(TextView) view.findViewById(R.id.tv_itemDesc);
		sb_switch=(ToggleButton) view.findViewById(R.id.sb_switch);
		iv1=(ImageView) view.findViewById(R.id.iv1);
	}
	
	/**
	 * 获取开关
	 * @return
	 */
	public ToggleButton getSwitchButton(){
		if(sb_switch!=null){
			return sb_switch;
		}
		return null;
	}
	/**
	 * 获取闹钟图片
	 * @return
	 */
	public ImageView getAlarmImageView(){
		if(iv1!=null){
			return iv1;
		}
		return null;
	}
	/**
	 * 设置字体和图片是否可用
	 */
	public void setEnableView(boolean enable){
		// Enables or disables only the image and the text; the switch is left as it is.
		if(iv1!=null&&tv_itemDesc!=null){
			iv1.setEnabled(enable);
			tv_itemDesc.setEnabled(enable);
		}
	}
}
