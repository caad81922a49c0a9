// Stand-in for the LeCloud player SDK (not served): the SDK's download centre, one per app; this stand-in downloads nothing and so has no messages to show.
package com.lecloud.download.control;

import android.content.Context;

public class DownloadCenter {

	private static DownloadCenter instance;

	public static synchronized DownloadCenter getInstances(Context context) {
		if (instance == null) {
			instance = new DownloadCenter();
		}
		return instance;
	}

	public void allowShowMsg(boolean allow) {
	}
}
