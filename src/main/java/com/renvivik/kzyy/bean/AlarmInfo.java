/*
 * Holds one medicine reminder: drug, time, dose, unit and a remind flag; Serializable, so it fits
 * in an Intent extra.
 */
package com.renvivik.kzyy.bean;

import java.io.Serializable;

/**
 * 闹钟信息
 */

public class AlarmInfo implements Serializable {
    public String medicine;
    public String remindTime;
    public Integer alarm_id;
    public Integer alarmTime;
    public String takeNum;
    public String unit;
    public String dosage;
    public boolean isRemind;
}
