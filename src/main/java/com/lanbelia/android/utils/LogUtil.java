/*
 * Logging wrapper whose methods do nothing until init gets a configuration with isShowLog set.
 * init also replaces the default tag used by e(msg). The same switch gates msg2File, which writes
 * content to a file on external storage.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lanbelia.android.LanbeliaLogConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志工具：按 LanbeliaLogConfiguration 决定是否输出及默认TAG
 */
public class LogUtil {

	/** msg2File 的处理方式 */
	public enum ShowStatic {
		/** 保存到文件 */
		SAVE
	}

	/**
	 * Off by default, so nothing is logged before init runs.
	 */
	private static boolean isShowLog = false;
	private static String logTag = "FWLib";

	public static void init(LanbeliaLogConfiguration config) {
		isShowLog = config.isShowLog;
		logTag = config.logTag;
	}

	public static void e(String msg) {
		if (isShowLog) {
			// String.valueOf turns a null message into the text "null".
			Log.e(logTag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isShowLog) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(Context context, String msg) {
		// Tags with the caller's simple class name, e.g. LoginActivity.
		e(context.getClass().getSimpleName(), msg);
	}

	public static void i(String tag, String msg) {
		if (isShowLog) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (isShowLog) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (isShowLog) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	/**
	 * 日志开启时把内容写入SD卡 dir 目录下的 fileName（覆盖写）
	 */
	public static void msg2File(String dir, String fileName, String content, ShowStatic mode) {
		if (!isShowLog || content == null) {
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		// mkdirs returns false when the folder already exists, which is not an error here. The
		// file is opened next either way.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, fileName));
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.e(logTag, "msg2File " + fileName + ": " + e);
		}
	}
}
