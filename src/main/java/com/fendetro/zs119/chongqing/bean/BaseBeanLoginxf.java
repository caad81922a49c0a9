package com.fendetro.zs119.chongqing.bean;

/**
 * Reply of users/login, filled by Gson.
 */
public class BaseBeanLoginxf {

	/**
	 * Null when the reply leaves a field out. result is text, e.g. "1".
	 */
	private String result;// 0 失败 1 成功
	private String msg;
	private String userId;
	private String type;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getUserId() {
		return userId;
	}

	public String getType() {
		return type;
	}
}
