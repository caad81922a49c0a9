/*
 * Static helpers for reading application meta-data, checking connectivity, validating email,
 * mobile and digit strings, formatting timestamps, and writing text to a file.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共工具方法
 */
public class PublicUtil {

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data；"true"/"false" 这类值会被编译成布尔，这里统一转成字符串
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				// Numbers are stored as their own types too; a value of 12 comes back as "12".
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null both when the key is absent and when the package lookup fails.
		return null;
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 11位手机号 */
	public static boolean isCellphone(String phone) {
		// Needs a 1, then 3–9, then nine more digits. 13800000000 passes and 12800000000 fails.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/** 是数字时原样返回，否则返回"0" */
	public static String isNum(String str) {
		// Digits only, so "-5", "1.5" and "" all come back as "0".
		return str != null && str.matches("^\\d+$") ? str : "0";
	}

	/** 秒级时间戳 → 按 pattern 格式化的日期 */
	public static String TimeStamp2Date(String timestamp, String pattern) {
		// Seconds become milliseconds, e.g. 1500000000 becomes 1500000000000. Non-numeric input
		// throws NumberFormatException.
		return timeStamp2DateFormatString(Long.parseLong(timestamp.trim()) * 1000 + "", pattern);
	}

	/** 毫秒级时间戳 → 按 pattern 格式化的日期 */
	public static String timeStamp2DateFormatString(String timestamp, String pattern) {
		// Formats in the device's default time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timestamp.trim())));
	}

	/** 把内容写入 path 文件（覆盖写） */
	public static void saveDatatoLocalFile(String content, String path) {
		if (content == null) {
			return;
		}
		try {
			File file = new File(path);
			// A bare file name has no parent, so there is nothing to create.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
