/*
 * Measures how long the user stays in one feature and reports it to MobclickAgent as an event
 * duration. beginEvent first reports any still-open event, then stores the new id, tag and start
 * time in static fields. endLastEvent reports the open event and clears its id, so only one event
 * is timed at a time.
 */
package com.fendetro.zs119.chongqing.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public final class UMengDuUtil {
	/** 时间区间的标志 */
	private static long timeFlag;
	/** 上一次进入某功能的ID */
	private static String lastEventId;

	private boolean isFirst;

	/** 上一次进入某功能的Tag */
	private static String lastEventTag;
	/**
	 * The Context from the latest beginEvent call, used by end when reporting.
	 */
	private static Context mContext;

	private UMengDuUtil() {
	}

	public static void beginEvent(Context context, String eventId) {
		beginEvent(context, eventId, "");
	}

	public static void beginEvent(Context context, String eventId, String eventTag) {
		mContext = context;
		// 如果最近一次有没结束的流程，结束以前的流程
		if (!TextUtils.isEmpty(lastEventId)) {
			end();
		}
		start(eventId, eventTag);
	}

	private static void start(String eventId, String eventTag) {
		lastEventId = eventId;
		lastEventTag = eventTag;
		timeFlag = System.currentTimeMillis();
	}

	/**
	 * 进行统计功能过时间计算(时间毫秒)
	 * */
	private static void end() {
		if (TextUtils.isEmpty(lastEventTag)) {
			// The duration is now minus the start time in milliseconds; for example, a start at
			// 1000 and an end at 4500 report 3500.
			MobclickAgent.onEventDuration(mContext, lastEventId, System.currentTimeMillis() - timeFlag);
		} else {
			MobclickAgent.onEventDuration(mContext, lastEventId, lastEventTag, System.currentTimeMillis() - timeFlag);
		}
	}

	/**
	 * 结束最近一次进入的模块统计
	 * */
	public static void endLastEvent() {
		if (!TextUtils.isEmpty(lastEventId)) {
			end();
			// Clearing the id stops a second call from reporting again; the tag and timeFlag stay
			// until the next start overwrites them.
			lastEventId = "";
		}
	}

	public static void endEventByExitApp() {
		endLastEvent();
	}

}
