/*
 * Reads and writes the logged-in user's profile and login password in the private preferences file
 * activeUser_config. A remembered account number goes into a separate file, account_config, so it
 * survives logout. Every writer uses commit, which saves synchronously before returning. The two
 * setUserInfo overloads store the same keys from UserInfo or RegisterInfo, and getUserInfo
 * rebuilds a UserInfo from them. The key activeUser_phone is read by getUserAccount,
 * getActiveUserPhone and getSaveAccount, but from different files.
 */
package com.renvivik.kzyy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvivik.kzyy.bean.RegisterInfo;
import com.renvivik.kzyy.bean.UserInfo;

public class SpUtils {
	
	/**
	 * Same file and key as getActiveUserPhone; returns an empty string when no user is stored.
	 */
	public static String getUserAccount(Context context){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		return sp.getString("activeUser_phone", "");
	}
	
	
	public static String getUserPwd(Context context){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		return sp.getString("user_login_password", "");
	}

	/**
	 * Kept in the same file as the profile, so cleanActiveUser also removes it.
	 */
	public static void setUserPwd(Context context,String pwd){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		sp.edit().putString("user_login_password", pwd).commit();
	}
	
	/**
	 * Overwrites only these eleven keys and leaves the saved password as it is. Level is stored
	 * under the key activeUser_lever and status under states.
	 */
	public static void setUserInfo(Context context,UserInfo userInfo){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		sp.edit()
		.putString("activeUser_birth", userInfo.Birth)
		.putString("activeUser_city", userInfo.City)
		.putString("activeUser_province", userInfo.Province)
		.putString("activeUser_district", userInfo.District)
		.putString("activeUser_loginTime", userInfo.LoginTime)
		.putInt("activeUser_sex", userInfo.Sex)
		.putInt("activeUser_jf", userInfo.jf)
		.putInt("activeUser_lever", userInfo.Level)
		.putString("states", userInfo.status)
		.putString("activeUser_id", userInfo.ID)
		.putString("activeUser_phone", userInfo.Mobile)
		.commit();
	}
	
	
	/**
	 * Same keys as the UserInfo overload, filled from a RegisterInfo instead.
	 */
	public static void setUserInfo(Context context,RegisterInfo registerInfo){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		sp.edit()
		.putString("activeUser_birth", registerInfo.Birth)
		.putString("activeUser_city", registerInfo.City)
		.putString("activeUser_province", registerInfo.Province)
		.putString("activeUser_district", registerInfo.District)
		.putString("activeUser_loginTime", registerInfo.LoginTime)
		.putInt("activeUser_sex", registerInfo.Sex)
		.putInt("activeUser_jf", registerInfo.jf)
		.putInt("activeUser_lever", registerInfo.Level)
		.putString("states", registerInfo.status)
		.putString("activeUser_id", registerInfo.ID)
		.putString("activeUser_phone", registerInfo.Mobile)
		.commit();
	}
	
	/**
	 * Returns a new object even when nothing is stored, with empty strings and zeros as defaults;
	 * the password is not read back.
	 */
	public static UserInfo getUserInfo(Context context){
		UserInfo userInfo = new UserInfo();
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		userInfo.Mobile = sp.getString("activeUser_phone", "");
		userInfo.ID = sp.getString("activeUser_id", "");
		userInfo.Birth = sp.getString("activeUser_birth", "");
		userInfo.City = sp.getString("activeUser_city", "");
		userInfo.District = sp.getString("activeUser_district", "");
		userInfo.Province = sp.getString("activeUser_province", "");
		userInfo.jf = sp.getInt("activeUser_jf", 0);
		userInfo.Level = sp.getInt("activeUser_lever", 0);
		userInfo.LoginTime = sp.getString("activeUser_loginTime", "");
		userInfo.Sex = sp.getInt("activeUser_sex", 0);
		// status defaults to the text error, unlike the other strings, which default to empty.
		userInfo.status = sp.getString("states", "error");
		return userInfo;
	}
	
	
	
	/**
	 * 获取当前已登录用户的ID
	 * @param context
	 * @return
	 */
	public static String getActiveUserID(Context context){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		return sp.getString("activeUser_id", "");
	}
	
	/**
	 * 清除当前已登录用户标识
	 * @param context
	 */
	public static void cleanActiveUser(Context context){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		// Removes every key in activeUser_config, including the password, but not the account kept
		// in account_config.
		sp.edit().clear().commit();
	}
	
	/**
	 * 获取当前已登录用户的手机
	 * @param context
	 * @return
	 */
	public static String getActiveUserPhone(Context context){
		SharedPreferences sp=context.getSharedPreferences("activeUser_config", context.MODE_PRIVATE);
		return sp.getString("activeUser_phone", "");
	}
	
	
	/**
	 * 获取保存的账号
	 * @param context
	 * @return
	 */
	public static String getSaveAccount(Context context){
		// Uses the same key name as the active user's phone but in account_config, which
		// cleanActiveUser does not clear.
		SharedPreferences sp=context.getSharedPreferences("account_config", context.MODE_PRIVATE);
		return sp.getString("activeUser_phone", "");
	}
	
	/**
	 * 保存用户账号
	 * @param context
	 */
	public static void setSaveAccount(Context context,String account){
		SharedPreferences sp=context.getSharedPreferences("account_config", context.MODE_PRIVATE);
		sp.edit().putString("activeUser_phone", account).commit();
	}
}
