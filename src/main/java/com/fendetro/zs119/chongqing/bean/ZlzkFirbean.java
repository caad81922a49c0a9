/*
 * Groups one recommended news item with a list of ZlzkBeanData issues in a single holder that
 * declares Serializable. Both fields start null until their setters run.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ZlzkFirbean implements Serializable{

	private static final long serialVersionUID = -3384621774263677043L;
	
	private RecommenedZlzkBeanData news;
	
	private ArrayList<ZlzkBeanData> issue;

	public RecommenedZlzkBeanData getNews() {
		return news;
	}

	public void setNews(RecommenedZlzkBeanData news) {
		this.news = news;
	}

	public ArrayList<ZlzkBeanData> getIssue() {
		return issue;
	}

	public void setIssue(ArrayList<ZlzkBeanData> issue) {
		this.issue = issue;
	}
	
	
	
}
