package com.fendetro.zs119.chongqing.bean;

/**
 * Reply of the escape registration: only its result is read.
 */
public class YjqjAddBeanData {
	/**
	 * A text code. Gson ignores the reply's other keys.
	 */
	private String result;

	public String getResult() {
		return result;
	}
}
