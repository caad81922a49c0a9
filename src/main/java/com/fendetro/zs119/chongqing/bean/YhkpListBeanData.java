/*
 * Holds a list response: a result and a total count kept as strings, plus an ArrayList of
 * YhkpListBean. Each is reached through plain getters and setters and starts null.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YhkpListBeanData<T> implements Serializable{

	private static final long serialVersionUID = 1L;
	private String result;
	/**
	 * Kept as a string, so any arithmetic on the count needs parsing by the caller first.
	 */
	private String totalcount;
	private ArrayList<YhkpListBean> data;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

	public String getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
	public ArrayList<YhkpListBean> getData() {
		return data;
	}
	public void setData(ArrayList<YhkpListBean> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return null;
	}

}
