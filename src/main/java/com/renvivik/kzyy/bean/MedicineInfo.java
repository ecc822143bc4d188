/*
 * Medication record: status and info strings, drug name, int frequency and cycle, units,
 * consumption and date.
 */
package com.renvivik.kzyy.bean;

/**
 * 用药信息
 */
public class MedicineInfo {
	public String status;
	public String info;
	public String PName;
	public int Frequency;
	public int MedicationCycle;
	public String Units;
	public String Consumption;
	public String Date;

}
