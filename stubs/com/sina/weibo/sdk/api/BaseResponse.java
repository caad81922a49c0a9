// Stand-in for the Sina Weibo share SDK (not served): a reply from the Weibo client (errCode 0 ok, 1 cancelled, 2 failed); only an Intent built by WeiboSDK.responseIntent (a test's own call) carries one.
package com.sina.weibo.sdk.api;

public class BaseResponse {

	public int errCode;
	public String errMsg;
}
