// Stand-in for the Sina Weibo share SDK (not served): a message of text and image to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
