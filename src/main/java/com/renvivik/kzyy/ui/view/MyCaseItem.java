/*
 * Builds a settings-style row as a LinearLayout, picking one of three layouts from the type string
 * in the constructor, just as CaseItem does, but with 16sp as the default size and
 * custom_case_item_my as the plain layout. The XML constructor reads the CaseItem attributes into
 * fields; initView inflates the layout for type and applies those fields. Views of the other
 * layouts stay null, so each public method tests type and the view before acting and falls back to
 * doing nothing or returning a default. Content setters size text by length on an 18/16/14 scale
 * whatever the default.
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

/**
 * Reads its attributes through R.styleable.CaseItem, so XML for either row class uses the same
 * attribute names.
 */
public class MyCaseItem extends LinearLayout {

	private TextView tv_item_title;
	private TextView tv_item_sub_title;
	private TextView tv_item_title2;
	private TextView tv_item_content;
	private TextView tv_item_sub_content;
	private TextView tv_item_sub_content2;
	private EditText et_input;
	
	/**
	 * Fixed after construction; an unknown value inflates no layout and turns the setters into
	 * no-ops.
	 */
	private String type;
	
	/**
	 * Sizes in sp; 16 applies only when no size attribute is given.
	 */
	private int titleTextSize=16;
	private int contentTextSize=16;
	
	private String titleText;
	private String contentText;
	private String contentSubText1;
	private String contentSubText2;
	private String hintStr;
	/**
	 * True by default from XML; the one-argument constructor leaves it false, so code-built rows
	 * show no arrow.
	 */
	private boolean drawbleVisible;
	/**
	 * Only "phone" and "numberDecimal" change the EditText; other values keep the layout's input
	 * type.
	 */
	private String input_type;
	
	/**
	 * The TypedArray is recycled before initView, which works only from the copied fields.
	 */
	public MyCaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray arr= context.obtainStyledAttributes(attrs, R.styleable.CaseItem);
		type=arr.getString(R.styleable.CaseItem_ci0Type);
		// An absent attribute keeps the default of 16; the size read in pixels is turned back into
		// the sp that setTextSize takes.
		float sp=getResources().getDisplayMetrics().scaledDensity;
		// For example, at a scaledDensity of 3 a missing attribute gives 16*3=48px, which divides
		// back to 16.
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
		
		// Without a type attribute the plain row is used.
		if(type==null){
			type="nomal";
		}
		
		initView();
	}
	
	public MyCaseItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs , defStyle);
		
	}

	/**
	 * Plain style with default sizes and no texts; nothing is read from attributes.
	 */
	public MyCaseItem(Context context) {
		super(context);
		type="nomal";
		initView();
	}

	/**
	 * Must run after the fields are set; each non-null stored text is pushed into its view.
	 */
	private void initView(){
		
		if(type.equals("nomal")){
			// Inflating into this attaches the children to this row, so the lookups below find
			// them.
			View v=View.inflate(getContext(), R.layout.custom_case_item_my,this);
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
				// Bounds are required for setCompoundDrawables to draw, so the drawable's minimum
				// size is used.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				tv_item_content.setCompoundDrawables(null, null, drawable, null);
				
			}else{
				// Removes any drawables set on the content text in the layout file.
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
				// The arrow is a separate ImageView here, so the drawable becomes its background;
				// INVISIBLE keeps its space.
				iv_right_arrow.setBackground(drawable);
				
			}else{
				iv_right_arrow.setVisibility(View.INVISIBLE);
			}
		}else if(type.equals("inputStyle")){
			View v=View.inflate(getContext(), R.layout.custom_case_item2,this);
			// The input layout's title shares the id tv_item_title, hence its own field.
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
					// Number class with the decimal flag allows a decimal point.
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
	 * A null title is ignored; the stored titleText is not updated.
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
	 * Size is chosen by length: 18 up to 12 chars, 16 above 12, 14 above 20 or above 12 with "\n";
	 * a 25-char text gives 14. A short text therefore shows at 18 rather than the default 16.
	 */
	public void setContent(String content) {
		if(type.equals("nomal")){
			if (tv_item_content != null && content != null) {
				// Reset first so a shorter text after a long one is enlarged again.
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
				// An empty string keeps the current input, but the size still resets to 18.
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
	 * Trimmed content, "" when no content view exists; content_double returns both lines joined by
	 * "\n".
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
	 * Acts the same as setSubContent1Text: content_double only, null ignored.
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
	 * The stored size is updated only when the title view exists.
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
	 * content_double needs both sub lines present before either is resized.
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
	 * Null rather than "" when the style has no title view.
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
	 * Plain rows only; applies the same length-based sizing as setContent.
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
	 * Null for any style but inputStyle.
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
	 * Does not set the hint color, unlike the hint applied from XML.
	 */
	public void setEditTextHint(String hint){
		if(type.equals("inputStyle")){
			if(et_input!=null&&hint!=null){
				et_input.setHint(hint);
			}
		}
	}
	
	/**
	 * Returns the row's EditText, or null when the style has none.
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
