// Stand-in for the WeChat open SDK (not served): a reply from WeChat; only an Intent built by toIntent (a test's own call) carries one to IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class BaseResp {

	private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;

	/** An Intent carrying a reply with this code, as WeChat would hand it back. */
	public static Intent toIntent(int errCode, String errStr) {
		return new Intent().putExtra(KEY_ERR_CODE, errCode).putExtra(KEY_ERR_STR, errStr);
	}

	static BaseResp fromIntent(Intent intent) {
		if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
			return null;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
		resp.errStr = intent.getStringExtra(KEY_ERR_STR);
		return resp;
	}
}
