/*
 * Shows a dialog offering an app download for one platform: a title with a leading icon above a QR
 * code image. initView looks up the title, the QR image and the root layout, and setListener makes
 * a tap on the root layout dismiss the dialog. setAboutDialogData fills the views for Android or
 * iOS, so it needs initView to have run first.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.zs119.chongqing.R;

public class About_Dialog extends LanbeliaBaseDialog {

	private TextView text_title;
	private ImageView qrod_image;
	private Context mContext;
	private LinearLayout rootView;
	public About_Dialog(Context context) {
		super(context, R.layout.about_dialog);
		this.mContext = context;
	}

	@Override
	protected void initView() {
		text_title=(TextView)findViewById(R.id.text_title);
		qrod_image=(ImageView)findViewById(R.id.qrod_image);
		rootView=(LinearLayout)findViewById(R.id.rootView);
	}


	/**
	 * true picks the Android title, icon and QR drawables; false picks the iOS ones.
	 */
	public void setAboutDialogData(boolean isAndroid)
	{
		String textTitle="";
		int textDrawale=0;
		int qrodResId=0;
		if(isAndroid)
		{
			textTitle="Android下载";
			textDrawale=R.drawable.android_icon;
			qrodResId=R.drawable.android_qrod;
		}else
		{
			textTitle="IOS下载";
			textDrawale=R.drawable.ios_icon;
			qrodResId=R.drawable.ios_qrod;
		}
		text_title.setText(textTitle);
		Drawable textDrawable=mContext.getResources().getDrawable(textDrawale);
		// setCompoundDrawables draws with the drawable's own bounds, so without this step the icon
		// would have zero size; the drawable's minimum width and height are used.
		textDrawable.setBounds(0, 0, textDrawable.getMinimumWidth(),textDrawable.getMinimumHeight());    
		text_title.setCompoundDrawables(textDrawable, null, null, null);
		qrod_image.setImageResource(qrodResId);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


}
