// Stand-in for the UMeng analytics SDK (not served): the event calls the app makes; analytics are sent nowhere, so each one does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	/**
	 * Empty here; UMeng records the event.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}

	public static void onEventDuration(Context context, String eventId, long duration) {
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
	}

	public static void onKillProcess(Context context) {
	}
}
