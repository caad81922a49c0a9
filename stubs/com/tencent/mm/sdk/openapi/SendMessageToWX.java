// Stand-in for the WeChat open SDK (not served): the "share a message" request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
