/*
 * Serializable pair holding one NewsBeanData under ispostion and a list of NewsBeanData under
 * news, both null until set through their plain setters.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IspostionBaseBean implements Serializable{
	
	/**
	 * Same value as in IspostionReportBaseBean; each class checks it independently.
	 */
	private static final long serialVersionUID = -3726302568690108096L;
	private NewsBeanData ispostion;
	private ArrayList<NewsBeanData> news;
	public NewsBeanData getIspostion() {
		return ispostion;
	}
	public void setIspostion(NewsBeanData ispostion) {
		this.ispostion = ispostion;
	}
	public ArrayList<NewsBeanData> getNews() {
		return news;
	}
	public void setNews(ArrayList<NewsBeanData> news) {
		this.news = news;
	}
	
}
