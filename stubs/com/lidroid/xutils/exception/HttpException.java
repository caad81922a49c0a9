// Stand-in for xUtils 2.x (not served): why a request of HttpUtils.send failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
