// Stand-in for the LeCloud player SDK (not served): its logger, handing on to android.util.Log.
package com.lecloud.common.base.util;

import android.util.Log;

public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
