/*
 * Shows a help image under a title and leaves the screen when the image is touched or Back is
 * pressed. When the launching intent sets the "flg" extra to true, leaving first opens
 * OneKeySOSSettingActivity; otherwise the screen just finishes.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.TitleLayout;

public class OneKeySOSHelpActivity extends LanbeliaBaseActivity{
	
	private TitleLayout law_title;
	private ImageView helpimg;
	/**
	 * Copied from the "flg" extra, false when absent; checkIsFirst uses it to decide whether to
	 * open the settings screen.
	 */
	private boolean flg;

	@Override
	protected void initView() {
		setContentView(R.layout.yjqj_help_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		helpimg = (ImageView) findViewById(R.id.onekeysos_helpimg);
	}

	@Override
	protected void initData() {
		flg = getIntent().getBooleanExtra("flg", false);
		law_title.setTitleName("我的SOS");
	}

	@Override
	protected void setListener() {
		helpimg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts to any touch action, not only a completed tap; returning false leaves the
				// event unconsumed.
				checkIsFirst();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {}
	
	@Override
	public void onBackPressed() {
		// Replaces the default Back handling, so leaving always goes through checkIsFirst.
		checkIsFirst();
	}
	
	public void checkIsFirst() {
		if (flg) {
			startActivity(new Intent(OneKeySOSHelpActivity.this,OneKeySOSSettingActivity.class));
		}
		finish();
	}
}
