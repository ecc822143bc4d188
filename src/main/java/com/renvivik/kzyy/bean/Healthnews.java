/*
 * Summary of one health news item: ID, subtitle text, score, title and image.
 */
package com.renvivik.kzyy.bean;

/**
 * 健康咨询的javaBean
 */
public class Healthnews {
	public String HN_ID;
	public String HN_SubContent;
	public int HN_Score;
	public String HN_Title;
	public String HN_TileImg;

}
