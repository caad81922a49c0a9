package com.fendetro.zs119.chongqing.bean;

/**
 * One key/value row of a notice's detail screen; the value may hold HTML.
 */
public class GgtzListBean {
	/**
	 * A plain holder: key and value stay null until set.
	 */
	private String key;
	private String value;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
