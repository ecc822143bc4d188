/*
 * Public-field record for one community post: title, subtitle, view and comment counts, author
 * face, user and time.
 */
package com.renvivik.kzyy.bean;

/**
 * 社区的javaBean
 */
public class Community {
	public String HC_Title;
	public String HC_SubTitle;
	public int HC_PageViews;
	public int HC_CommentCount;
	public String U_EI_Face;
	public String HC_UserID;
	public String HC_AddTime;
}
