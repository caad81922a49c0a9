/*
 * Custom layout that hosts a zoomable PhotoView and fills it from an image URI. Every constructor
 * inflates the layout and keeps the PhotoView reference, so setBigData works right after
 * construction; the loading itself is delegated to the Universal Image Loader.
 */
package com.fendetro.zs119.chongqing.activity.yhkp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fendetro.zs119.chongqing.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class BigDetailView extends LinearLayout {

	private PhotoView photoView;
	
	public BigDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public BigDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BigDetailView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with a null parent drops the layout params of the XML root; addView then gives
		// it this LinearLayout's default params.
		View view = LayoutInflater.from(context).inflate(
				R.layout.big_detail_layout, null);
		photoView = (PhotoView) view.findViewById(R.id.pho_view);
		addView(view);
	}

	/**
	 * The given ImageLoader fetches and decodes the image and sets it on the PhotoView according
	 * to options. The caller supplies both, so loader setup and caching are its concern.
	 */
	public void setBigData(String imageUri,ImageLoader imageLoader,DisplayImageOptions options) {
		imageLoader.displayImage(imageUri, photoView, options);
	}

}
