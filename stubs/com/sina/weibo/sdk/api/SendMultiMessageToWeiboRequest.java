// Stand-in for the Sina Weibo share SDK (not served): the share request handed to IWeiboAPI.sendRequest.
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}
