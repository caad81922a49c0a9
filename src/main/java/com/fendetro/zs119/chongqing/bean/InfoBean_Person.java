/*
 * Read-only reply of a personal message list: an int result, an int total and one page of
 * PersonInfoBean rows.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

/**
 * 个人消息列表返回：result 为0表示失败，total 为消息总数
 */
public class InfoBean_Person {

	private int result;
	private int total;
	private ArrayList<PersonInfoBean> data;

	public int getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}

	public ArrayList<PersonInfoBean> getData() {
		return data;
	}
}
