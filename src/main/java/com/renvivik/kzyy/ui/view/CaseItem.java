/*
 * Builds a settings-style row as a LinearLayout whose look is fixed once, in the constructor, by
 * the type string. "nomal" inflates a title beside a content text, "content_double" a title with
 * two sub-content lines and an arrow image, and "inputStyle" a title with an EditText. The XML
 * constructor copies sizes, texts, hint, arrow flag and input type from the CaseItem attributes
 * into fields, and initView then inflates the matching layout and applies them. Only the views of
 * the chosen layout are looked up and the rest stay null, so each public setter and getter
 * branches on type and null-checks its view, doing nothing or returning a default when the style
 * does not fit.
 */
package com.renvivik.kzyy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivik.kzyy.R;

public class CaseItem extends LinearLayout {

	/**
	 * Only the fields belonging to the inflated layout get set; tv_item_title2 holds the input
	 * layout's title, which uses the same id as the plain title.
	 */
	private TextView tv_item_title;
	private TextView tv_item_sub_title;
	private TextView tv_item_title2;
	private TextView tv_item_content;
	private TextView tv_item_sub_content;
	private TextView tv_item_sub_content2;
	private EditText et_input;
	
	/**
	 * Layout style chosen at construction; a string other than "nomal", "content_double" or
	 * "inputStyle" inflates nothing, and then every setter does nothing and getContentText returns
	 * "".
	 */
	private String type;
	
	/**
	 * Sizes in sp, handed straight to setTextSize; the size setters keep these in step with the
	 * views.
	 */
	private int titleTextSize=18;
	private int contentTextSize=18;
	
	private String titleText;
	private String contentText;
	private String contentSubText1;
	private String contentSubText2;
	private String hintStr;
	/**
	 * Read with a default of true from XML, but left false by the one-argument constructor.
	 */
	private boolean drawbleVisible;
	/**
	 * Only "phone" and "numberDecimal" are acted on; any other value keeps the input type from the
	 * layout file.
	 */
	private String input_type;
	
	
	/**
	 * All attributes are copied into fields and the TypedArray is recycled before initView, which
	 * reads only the fields.
	 */
	public CaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray arr= context.obtainStyledAttributes(attrs, R.styleable.CaseItem);
		type=arr.getString(R.styleable.CaseItem_ci0Type);
		// Defaults of 18 are used when the attribute is absent; setTextSize takes scale-independent
		// pixels, so the size read in pixels is turned back into sp.
		float sp=getResources().getDisplayMetrics().scaledDensity;
		// For example, at a scaledDensity of 2 an attribute of 20sp is read as 40px and divided
		// back to 20, and with no attribute 18*2=36 comes back as 18.
		titleTextSize =Math.round(arr.getDimension(R.styleable.CaseItem_ci1TitleTextSize, titleTextSize*sp)/sp);
		contentTextSize =Math.round(arr.getDimension(R.styleable.CaseItem_ci2ContentTextSize, contentTextSize*sp)/sp);
		titleText=arr.getString(R.styleable.CaseItem_ci3TitleText);
		contentText=arr.getString(R.styleable.CaseItem_ci4ContentText);
		contentSubText1=arr.getString(R.styleable.CaseItem_ci5SubContent1);
		contentSubText2=arr.getString(R.styleable.CaseItem_ci6SubContent2);
		hintStr=arr.getString(R.styleable.CaseItem_ci7Hint);
		drawbleVisible=arr.getBoolean(R.styleable.CaseItem_ci8ArrowVisible, true);
		input_type=arr.getString(R.styleable.CaseItem_ci9InputType);
		
		arr.recycle();
		
		// A missing type attribute falls back to the plain title-and-content row.
		if(type==null){
			type="nomal";
		}
		
		initView();
	}
	
	public CaseItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs , defStyle);
		
	}

	/**
	 * A row built in code always gets the plain style with the default sizes, no texts and no
	 * arrow, because drawbleVisible keeps its false default.
	 */
	public CaseItem(Context context) {
		super(context);
		type="nomal";
		initView();
	}

	/**
	 * Must run after the fields are filled, as the XML and one-argument constructors do; it
	 * inflates the layout for type and pushes each non-null stored text into its view.
	 */
	private void initView(){
		
		if(type.equals("nomal")){
			// With this as the root the layout's children are attached to this LinearLayout, so
			// the lookups below search the new children.
			View v=View.inflate(getContext(), R.layout.custom_case_item,this);
			tv_item_title=(TextView) v.findViewById(R.id.tv_item_title);
			tv_item_content=(TextView) v.findViewById(R.id.tv_item_content);
			tv_item_title.setTextSize(titleTextSize);
			tv_item_content.setTextSize(contentTextSize);
			if(titleText!=null){
				tv_item_title.setText(titleText);
			}
			if(contentText!=null){
				tv_item_content.setText(contentText);
			}
			if(drawbleVisible){
				Drawable drawable= getResources().getDrawable(R.drawable.common_ic_right_arrow_normal);
				// setCompoundDrawables draws a drawable only within its bounds, so they are set to
				// its own minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				tv_item_content.setCompoundDrawables(null, null, drawable, null);
				
			}else{
				// Clears any drawables the layout file placed on the content text.
				tv_item_content.setCompoundDrawables(null, null, null, null);
			}
		}else if(type.equals("content_double")){
			View v=View.inflate(getContext(), R.layout.custom_case_item3,this);
			ImageView iv_right_arrow=(ImageView) v.findViewById(R.id.iv_right_arrow);
			
			tv_item_sub_title=(TextView) v.findViewById(R.id.tv_item_sub_title);
			tv_item_sub_content=(TextView) v.findViewById(R.id.tv_item_sub_content);
			tv_item_sub_content2=(TextView) v.findViewById(R.id.tv_item_sub_content2);
			
			tv_item_sub_title.setTextSize(titleTextSize);
			tv_item_sub_content.setTextSize(contentTextSize);
			tv_item_sub_content2.setTextSize(contentTextSize);
			
			if(titleText!=null){
				tv_item_sub_title.setText(titleText);
			}
			if(contentSubText1!=null){
				tv_item_sub_content.setText(contentSubText1);
			}
			if(contentSubText2!=null){
				tv_item_sub_content2.setText(contentSubText2);
			}
			
			if(drawbleVisible){
				Drawable drawable= getResources().getDrawable(R.drawable.common_ic_right_arrow_normal);
				// Here the arrow is its own ImageView, so the drawable goes in as a background and
				// needs no bounds; INVISIBLE hides it while keeping its space in the row.
				iv_right_arrow.setBackground(drawable);
				
			}else{
				iv_right_arrow.setVisibility(View.INVISIBLE);
			}
		}else if(type.equals("inputStyle")){
			View v=View.inflate(getContext(), R.layout.custom_case_item2,this);
			// The input layout reuses the id tv_item_title, so its title is kept in a separate
			// field.
			tv_item_title2=(TextView) v.findViewById(R.id.tv_item_title);
			et_input=(EditText) v.findViewById(R.id.et_input);
			tv_item_title2.setTextSize(titleTextSize);
			et_input.setTextSize(contentTextSize);

			if(titleText!=null){
				tv_item_title2.setText(titleText);
			}
			if(hintStr!=null){
				et_input.setHint(hintStr);
				et_input.setHintTextColor(getResources().getColor(R.color.lightgray));
			}
			if(input_type!=null){
				switch (input_type) {
				case "phone":
					et_input.setInputType(InputType.TYPE_CLASS_PHONE);
					break;
				case "numberDecimal":
					// The number class ORed with the decimal flag lets the field accept a decimal
					// point.
					et_input.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				}
			}

			if(drawbleVisible){
				Drawable drawable= getResources().getDrawable(R.drawable.common_ic_right_arrow_normal);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				et_input.setCompoundDrawables(null, null, drawable, null);
				
			}else{
				et_input.setCompoundDrawables(null, null, null, null);
			}
			
		}
	}
	
	/**
	 * Writes the title of whichever layout was inflated; a null title is ignored and the stored
	 * titleText is not changed.
	 */
	public void setTitle(String title){
		if(title!=null){
			if(type.equals("nomal")&&tv_item_title!=null){
				tv_item_title.setText(title);
			}else if(type.equals("content_double")&&tv_item_sub_title!=null){
				tv_item_sub_title.setText(title);
			}else if(type.equals("inputStyle")&&tv_item_title2!=null){
				tv_item_title2.setText(title);
			}
		}
	}
	
	/**
	 * Picks the size from the text, overriding earlier size calls: 18 up to 12 chars, 16 above 12,
	 * and 14 above 20 or above 12 with a line break. For example, 15 chars without "\n" give 16,
	 * while 15 chars with one give 14.
	 */
	public void setContent(String content) {
		if(type.equals("nomal")){
			if (tv_item_content != null && content != null) {
				// Reset to 18 first so a short text after a long one grows back.
				tv_item_content.setTextSize(18);
				tv_item_content.setText(content);
				if (content.length() > 12) {
					tv_item_content.setTextSize(16);
				}
				if ((content.length() > 12 && content.contains("\n"))
						|| content.length() > 20) {
					tv_item_content.setTextSize(14);
				}
			}
		}else if(type.equals("inputStyle")){
			if(et_input != null && content != null){
				et_input.setTextSize(18);
				// An empty string leaves the current input in place, though the size is still
				// reset to 18.
				if(content.length() > 0){
					et_input.setText(content);
				}
				if (content.length() > 12) {
					et_input.setTextSize(16);
				}
				if ((content.length() > 12 && content.contains("\n"))
						|| content.length() > 20) {
					et_input.setTextSize(14);
				}
			}
		}
	}

	/**
	 * Returns the trimmed content text, or "" when no content view exists; content_double joins
	 * both lines with "\n", so "A" and "B" give "A\nB" and two empty lines give "\n".
	 */
	public String getContentText() {
		String textString = "";
		if(type.equals("nomal")){
			if (tv_item_content != null) {
				textString = tv_item_content.getText().toString().trim();
			}
		}else if(type.equals("content_double")){
			if(tv_item_sub_content != null){
				textString = tv_item_sub_content.getText().toString().trim();
			}
			if(tv_item_sub_content2 != null){
				textString += "\n"+tv_item_sub_content2.getText().toString().trim();
			}
		}else if(type.equals("inputStyle")){
			if(et_input != null){
				textString = et_input.getText().toString().trim();
			}
		}
		return textString;
	}
	
	/**
	 * Has the same effect as setSubContent1Text: it acts only on content_double rows and ignores
	 * null.
	 */
	public void setSubContent1(String content){
		if(type.equals("content_double")&&tv_item_sub_content!=null&&content!=null){
			tv_item_sub_content.setText(content);
		}
	}
	
	public void setSubContent2(String content){
		if(type.equals("content_double")&&tv_item_sub_content2!=null&&content!=null){
			tv_item_sub_content2.setText(content);
		}
	}
	
	/**
	 * The stored size changes only when the title view exists, so it never drifts from what is
	 * shown.
	 */
	public void setTitleTextSize(int size){
		if(type.equals("nomal")){
			if(tv_item_title!=null){
				tv_item_title.setTextSize(size);
				titleTextSize=size;
			}
		}else if(type.equals("content_double")){
			if(tv_item_sub_title!=null){
				tv_item_sub_title.setTextSize(size);
				titleTextSize=size;
			}
		}else if(type.equals("inputStyle")){
			if(tv_item_title2!=null){
				tv_item_title2.setTextSize(size);
				titleTextSize=size;
			}
		}
	}
	
	/**
	 * For content_double both sub lines take the size, and only when both exist.
	 */
	public void setContentTextSize(int size){
		if(type.equals("nomal")){
			if(tv_item_content!=null){
				tv_item_content.setTextSize(size);
				contentTextSize=size;
			}
		}else if(type.equals("content_double")){
			if(tv_item_sub_content!=null&&tv_item_sub_content2!=null){
				tv_item_sub_content.setTextSize(size);
				tv_item_sub_content2.setTextSize(size);
				contentTextSize=size;
			}
		}else if(type.equals("inputStyle")){
			if(et_input!=null){
				et_input.setTextSize(size);
				contentTextSize=size;
			}
		}
	}
	
	public void setTitleText(String text){
		if(type.equals("nomal")){
			if(tv_item_title!=null&&text!=null){
				tv_item_title.setText(text);
			}
		}else if(type.equals("content_double")){
			if(tv_item_sub_title!=null&&text!=null){
				tv_item_sub_title.setText(text);
			}
		}else if(type.equals("inputStyle")){
			if(tv_item_title2!=null&&text!=null){
				tv_item_title2.setText(text);
			}
		}
	}
	
	/**
	 * Returns null, not "", when the style has no title view, unlike getContentText.
	 */
	public String getTitleText(){
		String titleString=null;
		if(type.equals("nomal")){
			if(tv_item_title!=null){
				titleString=tv_item_title.getText().toString().trim();
			}
		}else if(type.equals("content_double")){
			if(tv_item_sub_title!=null){
				titleString=tv_item_sub_title.getText().toString().trim();
			}
		}else if(type.equals("inputStyle")){
			if(tv_item_title2!=null){
				titleString=tv_item_title2.getText().toString().trim();
			}
		}
		return titleString;
	}
	
	/**
	 * Same length-based sizing as setContent, but for the plain style only; input rows ignore it.
	 */
	public void setContentText(String text){
		if(type.equals("nomal")){
			if(tv_item_content!=null&&text!=null){
				tv_item_content.setTextSize(18);
				tv_item_content.setText(text);
				if(text.length()>12){
					tv_item_content.setTextSize(16);
				}
				if((text.length()>12&&text.contains("\n"))||text.length()>20){
					tv_item_content.setTextSize(14);
				}
			}
		}
	}

	public void setSubContent1Text(String text){
		if(type.equals("content_double")&&tv_item_sub_content!=null&&text!=null){
			tv_item_sub_content.setText(text);
		}
	}
	
	public void setSubContent2Text(String text){
		if(type.equals("content_double")&&tv_item_sub_content2!=null&&text!=null){
			tv_item_sub_content2.setText(text);
		}
	}
	
	/**
	 * Returns null for every style other than inputStyle.
	 */
	public String getInputText(){
		String textString=null;
		if(type.equals("inputStyle")){
			if(et_input!=null){
				textString = et_input.getText().toString().trim();
			}
		}
		return textString;
	}
	
	/**
	 * Leaves the hint color as it is, whereas the XML hint is also given the lightgray color.
	 */
	public void setEditTextHint(String hint){
		if(type.equals("inputStyle")){
			if(et_input!=null&&hint!=null){
				et_input.setHint(hint);
			}
		}
	}
	
	/**
	 * Hands out the row's own EditText; null for any other style.
	 */
	public EditText getEditText(){
		if(type.equals("inputStyle")){
			if(et_input!=null){
				return et_input;
			}
		}
		return null;
	}
}
