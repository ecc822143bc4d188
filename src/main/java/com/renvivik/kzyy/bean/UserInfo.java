/*
 * Profile of the signed-in user; MyApplication.initData copies its ID, Mobile, Level, Sex, Birth,
 * region and jf into MyConstant.
 */
package com.renvivik.kzyy.bean;

/**
 * 个人中心用户信息的javaBean
 */
public class UserInfo {
	public String ID;
	public String status;
	public String info;
	public String Mobile;
	public String Birth;
	public String Province;
	public String City;
	public String District;
	public int Sex;
	public String LoginTime;
	public int jf;
	public int Level;

}
