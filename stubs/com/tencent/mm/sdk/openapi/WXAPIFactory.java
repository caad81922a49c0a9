// Stand-in for the WeChat open SDK (not served): makes the API handle; it sends nothing anywhere: sendReq keeps the last request (lastSentReq) and WeChat counts as installed only when the package com.tencent.mm is.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Stub only keeps the request; the WeChat SDK hands it to WeChat.
				lastReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = BaseResp.fromIntent(intent);
				if (resp == null) {
					return false;
				}
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** The last request handed to sendReq, or null. */
	public static BaseReq lastSentReq() {
		return lastReq;
	}
}
