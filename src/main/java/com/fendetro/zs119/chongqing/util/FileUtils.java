/*
 * File helpers for emptying a directory tree, checking that external storage is mounted, and
 * listing or counting the plain files of one directory in name order.
 */
package com.fendetro.zs119.chongqing.util;

import android.content.Context;
import android.os.Environment;

import com.lanbelia.android.utils.ToastAlone;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件工具
 */
public class FileUtils {

	/** 删除目录下的所有文件（含子目录），目录本身保留 */
	public static void delAllFile(String path) {
		// listFiles returns null when path is not a directory or cannot be read, which ends this
		// branch of the recursion quietly.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Each subdirectory is emptied first because File.delete removes only empty
			// directories.
			if (file.isDirectory()) {
				delAllFile(file.getAbsolutePath());
			}
			file.delete();
		}
	}

	/** SD卡是否可用，不可用时提示 */
	public static boolean checkSDCard(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		ToastAlone.show(context, "SD卡不可用");
		return false;
	}

	/** 目录下的文件个数（不含子目录） */
	public static int getlist(File dir) {
		return getFileList(dir).size();
	}

	/** 目录下各文件的路径（不含子目录），按文件名排序 */
	public static ArrayList<String> getFileList(File dir) {
		ArrayList<String> list = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files != null) {
			// File compares abstract paths, and all entries share one parent, so this sorts them
			// by name.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile()) {
					list.add(file.getAbsolutePath());
				}
			}
		}
		return list;
	}
}
