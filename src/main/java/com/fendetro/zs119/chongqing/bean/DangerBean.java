/*
 * Mutable holder of a position with latitude and longitude kept as text, plus an address and a
 * type, each with a getter and a setter.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * 求助/报警时的位置与类型
 */
public class DangerBean implements Serializable {

	/**
	 * A fixed version id, so serialized instances stay readable as long as the fields don't
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	private String latitude;
	private String longitude;
	private String addr;
	private String type;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
