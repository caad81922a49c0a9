/*
 * Receives the WeChat SDK callback intent, shows a toast that matches the response code and then
 * closes itself. The toast is shown on every response, but a broadcast goes out only when the code
 * is ERR_OK.
 */
package com.fendetro.zs119.chongqing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fendetro.zs119.chongqing.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;




	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Parses the launching intent and hands it back to this activity through onReq or onResp.
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id, and every branch of the switch assigns one, so the toast
		// always has text.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

		// The broadcast is sent only on success, so any receiver that listens for this action
		// never hears about a denial or a cancel.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK){
			Intent intn= new Intent();
			intn.setAction("com.fendetro.mmfinish");
			sendBroadcast(intn);
		}

		// Finishes on every code, so this activity never stays on screen after the callback.
		finish();
	}
}
