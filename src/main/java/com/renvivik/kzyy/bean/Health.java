/*
 * Read-only record of one set of health readings: blood pressure, blood sugar and blood fat as
 * Strings, height and weight as doubles, and a date. Fields are private with getters only, so
 * outside this class only reflection can set them.
 */
package com.renvivik.kzyy.bean;

/**
 * 健康数据的javaBean
 */
public class Health {
	private String U_H_BloodPressure_ss;
	private String U_H_BloodSugar_kf;
	private String U_H_BloodFat;
	private String U_H_BloodPressure_sz;
	private String U_H_BloodSugar_ch;
	private double U_H_Height;
	private double U_H_Weight;
	private String U_H_Date;

	public String getU_H_BloodPressure_ss() {
		return U_H_BloodPressure_ss;
	}

	public String getU_H_BloodSugar_kf() {
		return U_H_BloodSugar_kf;
	}

	public String getU_H_BloodFat() {
		return U_H_BloodFat;
	}

	public double getU_H_Height() {
		return U_H_Height;
	}

	public double getU_H_Weight() {
		return U_H_Weight;
	}

	public String getU_H_Date() {
		return U_H_Date;
	}

	public String getU_H_BloodPressure_sz() {
		return U_H_BloodPressure_sz;
	}

	public String getU_H_BloodSugar_ch() {
		return U_H_BloodSugar_ch;
	}
}
