/*
 * Callback contract that hands a decoded bitmap back together with the ImageView meant to show it.
 */
package com.fendetro.zs119.chongqing.activity.yhkp.logic;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	void resultImgCall(ImageView iv, Bitmap bitmap);
}
