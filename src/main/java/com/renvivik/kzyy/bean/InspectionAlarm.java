package com.renvivik.kzyy.bean;

/**
 * 赋值和体检页有关的bean
 */
public class InspectionAlarm {
	//文字内容是否是小于阈值还是大于阈值
	public String overproofText;
	//标题
	public String title;
	//正常的建议值
	public String normalTip;

}
