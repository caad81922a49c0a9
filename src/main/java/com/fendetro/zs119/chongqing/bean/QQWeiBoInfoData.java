package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * The Tencent Weibo account bound for sharing: the user/info reply's nick, with the
 * token, openid and expiry time (ms) of the sign-in that goes with them.
 */
public class QQWeiBoInfoData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nick;
	private String openid;
	private String access_token;
	/**
	 * The expiry is in milliseconds. Compare it with System.currentTimeMillis() to tell whether
	 * the token still holds.
	 */
	private long expires_time;

	public String getNick() {
		return nick;
	}

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public long getExpires_time() {
		return expires_time;
	}

	/**
	 * Sets the sign-in's three values together. nick comes from user/info and is left untouched.
	 */
	public void setToken(String access_token, String openid, long expires_time) {
		this.access_token = access_token;
		this.openid = openid;
		this.expires_time = expires_time;
	}
}
