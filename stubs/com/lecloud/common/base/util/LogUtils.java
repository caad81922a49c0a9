// Stand-in for the LeCloud player SDK (not served): clears the SDK's own log; this stand-in keeps no log of its own, so there is nothing to clear.
package com.lecloud.common.base.util;

public class LogUtils {

	public static void clearLog() {
	}
}
