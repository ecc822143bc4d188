package com.renvivik.kzyy.bean;

/*
 * 与服务器交互的个人病历javaBean
 */
public class PersonalCase {

	/**
	 * Like FamilyCase, but without the relation field.
	 */
	public String caseJson;   //病历json
	public String fileNumble; //档案编号
	public String userId;     //用户ID

}
