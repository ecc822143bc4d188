/*
 * Flat record of one family member's archive, one public field per key. Body measurements (height,
 * weight, waist, hipline and their ratio) are floats; every other field, including ages, counts
 * and the isSmoke and isDrink values, is a String that callers must parse. Its fields match
 * Myarchives apart from HMA_UserRelation, which only this class has.
 */
package com.renvivik.kzyy.bean;

/**
 * 家庭档案json的javaBean
 */
public class Familyarchives {
	public String HMA_UserName;  // 成员名字
	public String HMA_TelePhone;
	public String HMA_MobilePhone;
	public String HMA_Emaile;
	public String HMA_Sex;   //性别
	public String HMA_Birthday; // 生日
	public String HMA_BirthContent;
	public float HMA_Height; // 身高
	public float HMA_Weight; // 体重
	public float HMA_Waist; // 腰围
	public float HMA_Hipline; // 臀围
	/**
	 * Stored as given; nothing in this class computes it from HMA_Waist and HMA_Hipline.
	 */
	public float HMA_WaistToHipline;
	public String HMA_Occupation; // 职业
	public String HMA_OccupationContent;
	public String HMA_Menses; // 经色
	public String HMA_MensesContent;
	public String HMA_FoodRegular; // 饮食规律
	public String HMA_FoodType;
	public String HMA_SleepQuality; // 睡眠质量
	public String HMA_SleepDay;
	public String HMA_Physique;
	public String HMA_BloodType;
	public String HMA_RHType;
	public String HMA_Surgery; // 手术史
	public String HMA_Transfusion;
	public String HMA_Allergy; // 药物过敏史
	public String HMA_Sickness; // 疾病病史
	public String HMA_isSmoke;
	public String HMA_StartSmokeAge;
	public String HMA_EndSmokeAge;
	public String HMA_SmokeCount; // 每天抽几根烟
	public String HMA_isDrink;
	public String HMA_DrinkType;
	public String HMA_DrinkFrequency;
	public String HMA_DrinkCount;
	public String HMA_Mentality;
	public String HMA_SubHealth; // 亚健康状况
	public String HMA_WorkoutType;
	public String HMA_WorkoutTime;
	public String HMA_WorkoutFrequency;
	public String HMA_Genetic;
	public String HMA_StickWorkoutTime;
	public String HMA_EndDrinkAge;
	public String HMA_StartDrinkAge;
	public String HMA_Wound; // 外伤
	public String HMA_Note; // 备注
	/**
	 * The one field that Myarchives lacks.
	 */
	public String HMA_UserRelation;
	public String HMA_Number;
	public String HMA_Date;

}
