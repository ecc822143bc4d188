/*
 * Flat record of the user's own archive, one public field per key. It holds the same fields as
 * Familyarchives except HMA_UserRelation. Body measurements are floats; every other field,
 * including ages and counts such as HMA_SmokeCount, is a String that callers must parse.
 */
package com.renvivik.kzyy.bean;

/**
 * 存储本人档案的javaBean
 */
public class Myarchives {
    public String HMA_UserName;
    public String HMA_TelePhone;
    public String HMA_MobilePhone;
    public String HMA_Emaile;
    public String HMA_Sex;
    public String HMA_Birthday;
    public String HMA_BirthContent;
    public float HMA_Height;
    public float HMA_Weight;
    public float HMA_Waist;
    public float HMA_Hipline;
    /**
     * A stored value; this class does not derive it from HMA_Waist and HMA_Hipline.
     */
    public float HMA_WaistToHipline;
    public String HMA_Occupation;
    public String HMA_OccupationContent;
    public String HMA_Menses;
    public String HMA_MensesContent;
    public String HMA_FoodRegular;
    public String HMA_FoodType;
    public String HMA_SleepQuality;
    public String HMA_SleepDay;
    public String HMA_Physique;
    public String HMA_BloodType;
    public String HMA_RHType;
    public String HMA_Surgery;
    public String HMA_Transfusion;
    public String HMA_Allergy;
    public String HMA_Sickness;
    public String HMA_isSmoke;
    public String HMA_StartSmokeAge;
    public String HMA_EndSmokeAge;
    public String HMA_SmokeCount;
    public String HMA_isDrink;
    public String HMA_DrinkType;
    public String HMA_DrinkFrequency;
    public String HMA_DrinkCount;
    public String HMA_Mentality;
    public String HMA_SubHealth;
    public String HMA_WorkoutType;
    public String HMA_WorkoutTime;
    public String HMA_WorkoutFrequency;
    public String HMA_Genetic;
    public String HMA_StickWorkoutTime;
    public String HMA_EndDrinkAge;
    public String HMA_StartDrinkAge;
    public String HMA_Wound;
    public String HMA_Note;
    public String HMA_Date;
    public String HMA_Number;
}
