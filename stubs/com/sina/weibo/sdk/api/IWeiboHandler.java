// Stand-in for the Sina Weibo share SDK (not served): receives the reply IWeiboAPI.responseListener finds in an Intent.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
