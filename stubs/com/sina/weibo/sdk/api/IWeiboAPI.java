// Stand-in for the Sina Weibo share SDK (not served): the API handle; see WeiboSDK for what it does.
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {

	boolean responseListener(Intent intent, IWeiboHandler.Response handler);

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
