/*
 * Compares the installed versionName with a newer name from the caller and offers an update dialog
 * when the new one is higher. Confirming starts UpdateService with the app name as an extra. All
 * state is static, so each new instance overwrites the previous activity, context and version
 * names. The constructor does all the work at once, in order: store fields, read the current
 * version, then check.
 */
package com.lanbelia.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanbelia.android.R;
import com.lanbelia.android.service.UpdateService;

/**
 * 版本更新帮助类
 */
public class VersionUpdateUtil {

	private static Activity act = null;
	private static Context mContext = null;
	private static String versionname = null;
	private static String newversionName = null;
	private static boolean isNeedUpdate = false;

	/**
	 * getCurrentVersion must run before check, since check reads the versionname it sets.
	 */
	public VersionUpdateUtil(Activity act, Context context, String newVersionName) {
		VersionUpdateUtil.act = act;
		VersionUpdateUtil.mContext = context;
		VersionUpdateUtil.newversionName = newVersionName;

		getCurrentVersion();

		check();
	}

	/**
	 * 获取程序版本号
	 */
	public void getCurrentVersion() {
		// On NameNotFoundException, versionname keeps its previous value, which is null the first
		// time.
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void check() {
		// newversionName is the latest version name the caller passed in.
		isNeedUpdate = needUpdate(newversionName, versionname);
		if (isNeedUpdate) {
			//有新版本就更新
			showUpdateDialog();
		}
	}

	/**
	 * 版本过滤
	 * 判断是否需要更新
	 * @param newVersionName 新版本号
	 * @param versionName 当前版本
	 * @return
	 */
	private static boolean needUpdate(String newVersionName, String versionName) {
		// A null or empty new version never triggers an update.
		if (newVersionName == null || "".equals(newVersionName)) {
			return false;
		}
		// Splits on a literal dot. Each segment goes through parseInt, so a non-numeric segment
		// such as "1.2-beta" throws an uncaught NumberFormatException.
		String[] newValues = newVersionName.split("\\.");
		String[] values = versionName.split("\\.");

		if (newValues.length == values.length) {
			// The first segment that differs decides; for example 2.0 against 1.5 gives true, and
			// 1.5 against 2.0 gives false.
			for (int i = 0, len = newValues.length; i < len; i++) {
				int newCode = Integer.parseInt(newValues[i]);
				int code = Integer.parseInt(values[i]);
				if (newCode > code) {
					return true;
				} else if (newCode < code) {
					return false;
				}
			}
		} else if (newValues.length > values.length) {
			// A longer new version wins when all shared segments are equal. For 1.2.1 against 1.2,
			// segments 1 and 2 match and i reaches len - 1, so it returns true.
			for (int i = 0, len = values.length; i < len; i++) {
				int newCode = Integer.parseInt(newValues[i]);
				int code = Integer.parseInt(values[i]);
				if (newCode > code) {
					return true;
				} else if (newCode < code) {
					return false;
				} else if (i == len - 1 && newCode == code) {
					return true;
				}
			}
		} else if (newValues.length < values.length) {
			// A shorter new version needs a shared segment greater before any smaller one; 1.2
			// against 1.2.3 gives false.
			for (int i = 0, len = newValues.length; i < len; i++) {
				int newCode = Integer.parseInt(newValues[i]);
				int code = Integer.parseInt(values[i]);
				if (newCode > code) {
					return true;
				} else if (newCode < code) {
					return false;
				}
			}
		}

		// Equal versions such as 1.2 against 1.2 reach here and need no update.
		return false;

	}

	public void showUpdateDialog() {
		new AlertDialog.Builder(mContext).setTitle("版本更新")
				.setIcon(mContext.getResources().getDrawable(R.drawable.ic_launcher))
				.setMessage("检测到新版本，是否更新？")
				.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(mContext, UpdateService.class);
						// UpdateService receives the fw_app_name string resource under the key
						// APP_NAME.
						intent.putExtra("APP_NAME", mContext.getResources().getString(R.string.fw_app_name));
						mContext.startService(intent);
					}
				}).setNegativeButton("稍后再说", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

}
