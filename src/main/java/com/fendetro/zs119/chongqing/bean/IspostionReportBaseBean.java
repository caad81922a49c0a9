/*
 * Serializable pair holding one ReportBean under ispostion and a list of ReportBean under news,
 * both null until their setters run.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IspostionReportBaseBean implements Serializable{
	
	private static final long serialVersionUID = -3726302568690108096L;
	private ReportBean ispostion;
	private ArrayList<ReportBean> news;
	public ReportBean getIspostion() {
		return ispostion;
	}
	public void setIspostion(ReportBean ispostion) {
		this.ispostion = ispostion;
	}
	public ArrayList<ReportBean> getNews() {
		return news;
	}
	public void setNews(ArrayList<ReportBean> news) {
		this.news = news;
	}
	
	
	
}
