/*
 * Read-only reply holding a result code as text and a list of NewsBeanData rows.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

/**
 * 新闻列表返回：result（"0"为失败）和新闻数据
 */
public class NewsBean {

	private String result;
	private ArrayList<NewsBeanData> data;

	public String getResult() {
		return result;
	}

	public ArrayList<NewsBeanData> getData() {
		return data;
	}
}
