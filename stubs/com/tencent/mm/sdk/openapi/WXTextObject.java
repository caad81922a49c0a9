// Stand-in for the WeChat open SDK (not served): the text body of a shared message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
