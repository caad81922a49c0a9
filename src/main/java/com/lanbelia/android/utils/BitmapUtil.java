/*
 * Decodes a raw resource into a bitmap using RGB_565, which takes two bytes per pixel against four
 * for ARGB_8888 but has no alpha, so any transparency is lost.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

	/** 按资源id读取位图（RGB_565，省内存） */
	public static Bitmap picResId2Bitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
