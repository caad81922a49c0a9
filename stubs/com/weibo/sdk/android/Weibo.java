// Stand-in for the Sina Weibo OAuth SDK (not served): sign-in grants nothing on its own: anthorize only keeps the listener, so only a test's own call (getAuthListener().onComplete(...)) can hand the app a token.
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

	private static Weibo instance;

	private WeiboAuthListener authListener;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void anthorize(Context context, WeiboAuthListener listener) {
		// Weibo SDK shows sign-in; here only stored.
		authListener = listener;
	}

	/** The listener of the last anthorize call that is waiting for the sign-in outcome, or null. */
	public WeiboAuthListener getAuthListener() {
		return authListener;
	}
}
