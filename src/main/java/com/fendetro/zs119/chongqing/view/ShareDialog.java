/*
 * Shows a share panel with a title and Sina Weibo, QQ Weibo and MM share buttons. Tapping the root
 * layout closes the panel. The share buttons do nothing until the caller attaches listeners
 * through the setters, which need initView to have found the views.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.zs119.chongqing.R;

public class ShareDialog extends LanbeliaBaseDialog {

	private RelativeLayout share_root;
	private TextView btnShareSinaWeiBo;
	private TextView btnShareQQWeiBo;
	private TextView btnShareMM;
	private TextView share_title;

	public ShareDialog(Context context) {
		super(context, R.layout.share_dialog);
	}

	@Override
	protected void initView() {
		btnShareSinaWeiBo = (TextView) findViewById(R.id.btnShareSinaWeiBo);
		btnShareQQWeiBo = (TextView) findViewById(R.id.btnShareQQWeiBo);
		btnShareMM = (TextView) findViewById(R.id.btnShareMM);
		share_root = (RelativeLayout) findViewById(R.id.share_root);
		share_title= (TextView) findViewById(R.id.share_title);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		// A tap on the root layout dismisses the dialog; the share buttons get no dismissal of
		// their own.
		share_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void setSinaWeiBoShareListener(View.OnClickListener l) {
		btnShareSinaWeiBo.setOnClickListener(l);
	}
	
	public void setQQWeiBoShareListener(View.OnClickListener l) {
		btnShareQQWeiBo.setOnClickListener(l);
	}
	
	public void setMMShareListener(View.OnClickListener l) {
		btnShareMM.setOnClickListener(l);
	}
	
	/**
	 * Sets the heading text; like the other setters, it must be called after initView.
	 */
	public void setTitleName(String title_name){
		share_title.setText(title_name);
	}

}
