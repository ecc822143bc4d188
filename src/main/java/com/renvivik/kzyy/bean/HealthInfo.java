/*
 * Serializable health reading with int height and weight and String blood pressure, sugar, fat and
 * date values.
 */
package com.renvivik.kzyy.bean;

import java.io.Serializable;

public class HealthInfo implements Serializable {

	public int Height;
	public int Weight;
	public String BloodPressure_ss; // 血压高压(收缩压)

	public String BloodPressure_sz; // 血压低压(舒张压)

	public String BloodSugar_kf; // 空腹
	public String BloodSugar_ch; // 餐后

	public String BloodFat; // 血脂

	public String Date;

}
