/*
 * Read-only result and message of a reply, both kept as text, Serializable with a fixed version
 * id.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * Reply of new/comment.
 */
public class DiscussBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String result;
	private String message;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
