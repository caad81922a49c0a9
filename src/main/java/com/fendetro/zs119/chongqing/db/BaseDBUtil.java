package com.fendetro.zs119.chongqing.db;

import android.net.Uri;

/**
 * 数据库工具基类：生成 LanbeliaContentProvider 的访问地址
 */
public class BaseDBUtil {

	/** 与 LanbeliaContentProvider 的 AUTHORITY 相同 */
	private static final String AUTHORITY = "com.lanbelia.db.fendetro.zs119.chongqing";

	protected static Uri build(String path) {
		return Uri.parse("content://" + AUTHORITY + "/" + path);
	}
}
