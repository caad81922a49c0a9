// Stand-in for the Sina Weibo OAuth SDK (not served): a failed Weibo sign-in or API call.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
