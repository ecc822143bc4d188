package com.renvivik.kzyy.bean;

import java.io.Serializable;

/**
 * 后台返回的报警阈值
 */
public class HealthInspectionAlarm implements Serializable {
	//血脂
	public double BloodFat;
	//体重
	public double Weight;
	//血压收缩压
	public double BloodPressure_ss;
	//血压舒张压
	public double BloodPressure_sz;
	//血糖空腹
	public double BloodSugar_kf;
	//血糖餐后
	public double BloodSugar_ch;

}
