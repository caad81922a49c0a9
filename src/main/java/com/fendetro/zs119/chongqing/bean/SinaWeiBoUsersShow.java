package com.fendetro.zs119.chongqing.bean;

/**
 * The Weibo users/show reply, read with Gson: only the name is shown.
 */
public class SinaWeiBoUsersShow {

	/**
	 * Gson ignores the reply's other keys.
	 */
	private String name;

	public String getName() {
		return name;
	}
}
