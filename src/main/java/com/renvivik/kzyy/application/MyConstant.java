package com.renvivik.kzyy.application;

/**
 * 常量类
 */
public class MyConstant {
	/**
	 * Set by MyApplication.initData from the stored active user ID at start-up.
	 */
	public static boolean isActive = false;       //用户是否登录的标识
	public static boolean isChange=false;

	/**
	 * The profile fields below are copied from the stored UserInfo only when isActive is set.
	 */
	public static String ID;        //用户ID
	public static String Mobile;    //用户手机号码
	public static int Level;        //用户等级
	public static int Sex;          //用户性别
	public static String Birth;     //用户生日
	public static String Province;  //用户所在省份
	public static String City;      //用户所在城市
	public static String District;  //用户所在区域
	public static int jf;           //用户积分
}
