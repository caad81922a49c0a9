package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * One picture of an article; the list goes to MorePicActivity as an extra.
 */
public class Picture implements Serializable {

	/**
	 * Serializable so that a list of these can travel as an intent extra.
	 */
	private static final long serialVersionUID = 1L;
	private String picture;

	public String getPicture() {
		return picture;
	}
}
