/*
 * Polls a server for push messages and shows the first one as a notification. onCreate queues
 * START_POLLING, and handling that message schedules the first GET_JSON ten seconds later. Each
 * GET_JSON posts a request when a registered phone is stored and then queues the next GET_JSON
 * fifteen minutes on, so polling is a self-renewing chain of handler messages. A parsed response
 * goes to sendNotification, and onDestroy removes the pending GET_JSON to end the chain.
 */
package com.fendetro.zs119.chongqing.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.IndexActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.InfoBean;
import com.fendetro.zs119.chongqing.bean.InfoBean_System;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 推送服务
 * 
 */
public class PushService extends Service {
	private final static String TAG = "PushService";
	private NotificationManager manager;
	private Notification notif;
	private PendingIntent pendingIntent;

	/**
	 * Delays in milliseconds: 900000 ms is 15 minutes between polls, and 10000 ms is the wait
	 * before the first poll.
	 */
	private static final int FIFTEEN_MINUTE=900000;
	private static final int TEN_SECOND=10000;
	
	private InfoBean_System infoBean_System;
	private SharedPreferencesUtil spUtil;

	private static final int GET_JSON = 100;
	private static final int START_POLLING = 1100;
	
	private AsyncHttpClient asyncHttpClient;

	@Override
	public void onCreate() {
		asyncHttpClient = new AsyncHttpClient();
		spUtil = SharedPreferencesUtil.getInstance(getApplicationContext());
		// The message is handled only after onCreate returns on the main looper, so the
		// notification fields set below are ready by then.
		mHandler.sendEmptyMessage(START_POLLING);
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		// Alternates off and on periods of 150 ms, starting with the wait before the first
		// vibration.
		notif.vibrate = new long[] { 150, 150, 150, 150, 150, 150 };//震动频率
		notif.defaults = Notification.DEFAULT_SOUND;
		pendingIntent = null;
		Intent intent = new Intent(this, IndexActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means the later getActivity call in
		// sendNotification reuses this PendingIntent and replaces its extras.
		pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		LogUtil.e( "PushService onCreate");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.e( "PushService onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.e( "PushService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		LogUtil.e( "PushService onBind");
		return null;
	}

	@Override
	public void onDestroy() {
		// 删除轮询的handler消息，停止轮询
		mHandler.removeMessages(GET_JSON);
		LogUtil.e( "PushService onDestroy");
		super.onDestroy();
	}
	
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case GET_JSON:
				if (spUtil.getRegisterPhone()!=null&&!"".equals(spUtil.getRegisterPhone())) {
					getSystemInfo(0);
				}
				// Rescheduled whether or not a phone is registered, so polling keeps running and
				// picks up a registration made later.
				mHandler.sendEmptyMessageDelayed(GET_JSON, FIFTEEN_MINUTE);
				break;
			case START_POLLING:
				mHandler.sendEmptyMessageDelayed(GET_JSON, TEN_SECOND);
				break;

			default:
				break;
			}
			
		}
	};
	
	private void sendNotification(ArrayList<InfoBean> infoBean) {

		// Nothing is shown for a null or empty list, or when the first entry's is_send value is
		// anything but 0.
		if ( infoBean==null||infoBean.isEmpty()||infoBean.get(0).getIs_send()!=0) {
			return;
		}
		Intent intent = new Intent(this, IndexActivity.class);
		intent.putExtra("bean", infoBean);//传递信息bean
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notif.contentIntent = pendingIntent;
		notif.setLatestEventInfo(this,"法制日报系统消息通知", infoBean.get(0).getContent(), pendingIntent);
		// The fixed id 0 makes each new message replace the previous notification instead of
		// adding another.
		manager.notify(0, notif);
	}
	/**
	 * 获取推送消息
	 * @param start
	 */
	private void getSystemInfo(int start) {
		RequestParams strParams = new RequestParams();
		strParams.put("phone", spUtil.getRegisterPhone());
		strParams.put("devicetoken", spUtil.getRegisterIMEI());
		strParams.put("key", "0");
		strParams.put("start", start+"");
		LogUtil.i(TAG, UrlUtil.getPushMessageUrl());
		asyncHttpClient.post(UrlUtil.getPushMessageUrl(), strParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG + "onSuccess", content);
				Gson gson = new Gson();
				// Any parse or notification error is swallowed, so a malformed response just
				// yields no notification for that cycle.
				try {
					if (!TextUtils.isEmpty(content)) {
						infoBean_System = gson.fromJson(content, InfoBean_System.class);
						if (infoBean_System!=null) {
							sendNotification(infoBean_System.getData());
						}
					}
				} catch (Exception e) {
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// 请求失败
				LogUtil.i(TAG + "onFailure", content);
				super.onFailure(error, content);
			}
		});
	}
}
