/*
 * Times one analytics event at a time using static state. beginEvent reports the duration of any
 * running event through MobclickAgent.onEventDuration, then records the new id, tag and start
 * time. endLastEvent reports and clears the running event so it is not reported twice.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * UMeng 计数器统计信息
 *
 */
public final class UMengUtil {
	
	private static Context mContext;
	
	private static String lastEventId, lastEventTag;
	
	private boolean isFirst;
	
	private static long timeFlag;
	
	private UMengUtil() {
		super();
	}

	public static void beginEvent(Context context, String eventId) {
		beginEvent(context, eventId, "");
	}
	
	public static void beginEvent(Context context, String eventId, String eventTag) {
		mContext = context ;
		
		// lastEventId is empty after endLastEvent, so a new event started then reports nothing for
		// the old one.
		if (!TextUtils.isEmpty(lastEventId)) {
			end();
		}
		
		start(eventId, eventTag);
	}
	
	private static void start(final String eventId, final String eventTag) {
		lastEventId = eventId;
		lastEventTag = eventTag;
		
		// Wall-clock milliseconds: a start at 1000 and an end at 4500 report 3500 ms.
		timeFlag = System.currentTimeMillis();
	}

	private static void end() {
		if (TextUtils.isEmpty(lastEventTag)) {
			MobclickAgent.onEventDuration(mContext, lastEventId, System.currentTimeMillis() - timeFlag);
		} else {
			MobclickAgent.onEventDuration(mContext, lastEventId, lastEventTag, System.currentTimeMillis() - timeFlag);
		}
	}
	
	/**
	 * 结束上次事件
	 */
	public static void endLastEvent() {
		if (!TextUtils.isEmpty(lastEventId)) {
			end();
			lastEventId = "";
		}
	}
	
	/**
	 * 退出应用时，调用该方法结束事件计数
	 */
	public static void endEventByExitApp() {
		endLastEvent();
	}

}
