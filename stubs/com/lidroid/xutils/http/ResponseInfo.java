// Stand-in for xUtils 2.x (not served): a successful HTTP reply: its body, status code and reason phrase.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;
	public final int statusCode;
	public final String reasonPhrase;

	public ResponseInfo(T result, int statusCode, String reasonPhrase) {
		this.result = result;
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
	}
}
