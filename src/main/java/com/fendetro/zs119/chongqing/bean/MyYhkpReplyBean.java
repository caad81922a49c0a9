package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * A reply of the fire department to a hazard report.
 */
public class MyYhkpReplyBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The reply text as sent, or null if the key is absent.
	 */
	private String content;

	public String getContent() {
		return content;
	}
}
