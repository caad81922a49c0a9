// Stand-in for the Sina Weibo OAuth SDK (not served): the outcome of a sign-in started by Weibo.anthorize.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(WeiboDialogError e);

	void onCancel();
}
