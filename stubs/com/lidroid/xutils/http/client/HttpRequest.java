// Stand-in for xUtils 2.x (not served): the request method HttpUtils.send takes (the app only posts).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only POST here; xUtils's HttpMethod also has GET and others.
	 */
	public enum HttpMethod {
		POST
	}
}
