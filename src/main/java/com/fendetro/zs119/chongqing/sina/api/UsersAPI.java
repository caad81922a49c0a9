/*
 * Fetches a Weibo user's profile by numeric id. It builds an access_token and uid query and passes
 * it to StatusesAPI.request as a GET, so the reply reaches the listener on a background thread.
 */
package com.fendetro.zs119.chongqing.sina.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sina Weibo users API (open API v2), made like StatusesAPI's requests.
 */
public class UsersAPI {

	private Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** 根据用户ID获取用户信息 */
	public void show(long uid, RequestListener listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("access_token", accessToken.getToken());
		params.put("uid", String.valueOf(uid));
		StatusesAPI.request("GET", "users/show", params, null, listener);
	}
}
