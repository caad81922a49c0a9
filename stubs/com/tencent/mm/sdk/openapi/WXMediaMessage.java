// Stand-in for the WeChat open SDK (not served): the message a share request carries.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
}
