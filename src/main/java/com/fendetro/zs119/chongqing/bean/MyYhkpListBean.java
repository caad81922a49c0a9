/*
 * Serializable page of MyYhkpListInfoBean items with an int status and a totalcount kept as text.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyYhkpListBean implements Serializable{
	
	private static final long serialVersionUID = -1055631506677825725L;
	/**
	 * Per the note 1 is success and 2 failure, so the default 0 before setResult matches neither.
	 */
	private int result;//状态  1成功   2失败
	private ArrayList<MyYhkpListInfoBean> data;
	private String totalcount;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
	public String getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
	public ArrayList<MyYhkpListInfoBean> getData() {
		return data;
	}
	public void setData(ArrayList<MyYhkpListInfoBean> data) {
		this.data = data;
	}
	
	
}
