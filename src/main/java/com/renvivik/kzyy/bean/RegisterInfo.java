/*
 * Registration reply that carries status and info plus the user's profile; Level, Sex and jf are
 * ints, the rest Strings.
 */
package com.renvivik.kzyy.bean;

/*
 * 添加用户注册信息的javaBean
 */
public class RegisterInfo {
	public String ID;  //登录ID（手机）
	public String Mobile;
	public String info;
	public String Province;
	public String City;
	public String District;
	public String status;
	public String LoginTime;
	public String Birth;
	public int Level;
	public int Sex;
	public int jf;

}
