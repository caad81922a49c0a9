package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * The address of one picture of a hazard report.
 */
public class PicUrlbean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The picture address as sent, or null when the key is absent.
	 */
	private String picurl;

	public String getPicurl() {
		return picurl;
	}
}
