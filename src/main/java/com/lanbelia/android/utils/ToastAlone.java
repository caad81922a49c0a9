/*
 * Keeps one Toast in a static field, created with the application context so it holds no activity.
 * Later calls change its text and duration and show it again, replacing the one on screen.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个Toast，新提示替换正在显示的旧提示
 */
public class ToastAlone {

	private static Toast mToast;

	public static void show(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			mToast.setText(text);
			mToast.setDuration(duration);
		}
		mToast.show();
	}
}
