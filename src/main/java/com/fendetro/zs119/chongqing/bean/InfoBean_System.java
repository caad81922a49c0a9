/*
 * Read-only wrapper around a list of InfoBean system messages.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.ArrayList;

/**
 * 系统消息列表返回
 */
public class InfoBean_System {

	private ArrayList<InfoBean> data;

	public ArrayList<InfoBean> getData() {
		return data;
	}
}
