/*
 * A contact's name and phone number, both with setters.
 */
package com.fendetro.zs119.chongqing.bean;

/**
 * 一键SOS的紧急联系人；空位的号码为""，LianXiRenUtil 比较号码时不会遇到 null。
 */
public class LianXiRenBean {
	private String name;
	/**
	 * Starts as "", but setTelNum can still store null.
	 */
	private String telNum = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}
}
