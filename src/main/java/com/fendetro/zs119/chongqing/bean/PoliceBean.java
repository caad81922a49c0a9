/*
 * Read-only pair of a place's name and its phone number.
 */
package com.fendetro.zs119.chongqing.bean;

/**
 * firepolice/PoliceTelephone 返回的附近消防、公安电话。
 */
public class PoliceBean {
	private String name;
	private String telephone;

	public String getName() {
		return name;
	}

	public String getTelephone() {
		return telephone;
	}
}
