/*
 * Header view for the home news list, showing one picture and its title. setBeanData loads the
 * picture URL through Universal Image Loader, sets the title, and makes a tap on the picture open
 * NewsDetails_NewActivity for that news id. Only the constructor that takes an ImageLoader and
 * DisplayImageOptions sets the loader and options that setBeanData uses; the other two
 * constructors leave them null.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.NewsDetails_NewActivity;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeHeaderView extends LinearLayout{
	private ImageView home_main_pic;
	private TextView home_pic_title;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public HomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HomeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HomeHeaderView(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context);
		this.mImageLoader = imageLoader;
		this.mOptions = options;
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// The layout is inflated without a parent, so layout params on its XML root are ignored
		// and addView gives it default LinearLayout params.
		View viewLayout = LayoutInflater.from(context).inflate(R.layout.layout_home_header, null);
		home_main_pic = (ImageView)viewLayout.findViewById(R.id.home_main_pic);
		home_pic_title = (TextView)viewLayout.findViewById(R.id.home_pic_title);
		addView(viewLayout);
	}
	
	public void setBeanData(final NewsBeanData beanData) {
		mImageLoader.displayImage(beanData.getPic(), home_main_pic, mOptions);
		home_pic_title.setText(beanData.getTitle());
		home_main_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The detail activity receives the id under the "newsId" extra key. beanData is
				// final, so the listener captures the item shown by this call.
				intent.putExtra("newsId", beanData.getNewid());
				intent.setClass(mContext, NewsDetails_NewActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
}
