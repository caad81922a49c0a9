package com.fendetro.zs119.chongqing.bean;

/**
 * Reply of the account requests (users/phoneCheck, reg, check, FindPassword, chPassword,
 * updateConfidential, updateUserInfo, updateUserCheck), filled by Gson.
 */
public class BaseBeanLogin {

	/**
	 * Kept as a string, so callers compare codes as text such as "1". A field is null when the
	 * reply omits it.
	 */
	private String result;// 0 失败 1 成功 2 手机号格式错误
	private String msg;
	private String nums;// 短信验证码
	private String lock;// 1 密保错误次数过多，已锁定

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getNums() {
		return nums;
	}

	public String getLock() {
		return lock;
	}
}
