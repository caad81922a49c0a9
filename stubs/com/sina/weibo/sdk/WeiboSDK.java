// Stand-in for the Sina Weibo share SDK (not served): makes the API handle; it sends nothing anywhere: sendRequest keeps the last request (lastSentRequest) and replies come only from an Intent built by responseIntent (a test's own call).
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;

public class WeiboSDK {

	private static final String KEY_ERR_CODE = "_weibo_resp_errcode";
	private static final String KEY_ERR_MSG = "_weibo_resp_errstr";

	private static SendMultiMessageToWeiboRequest lastRequest;

	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI() {

			@Override
			public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
				resp.errMsg = intent.getStringExtra(KEY_ERR_MSG);
				handler.onResponse(resp);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				lastRequest = request;
				return true;
			}
		};
	}

	/** The last request handed to sendRequest, or null. */
	public static SendMultiMessageToWeiboRequest lastSentRequest() {
		return lastRequest;
	}

	/** An Intent carrying a reply with this code, as the Weibo client would hand it back. */
	public static Intent responseIntent(int errCode, String errMsg) {
		return new Intent().putExtra(KEY_ERR_CODE, errCode).putExtra(KEY_ERR_MSG, errMsg);
	}
}
