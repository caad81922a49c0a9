/*
 * One-key escape menu with two entries, each opening mediavideoActivity to play a fixed escape
 * video. The title bar's back button closes the screen. initView binds the widgets before initData
 * and setListener use them.
 */
package com.fendetro.zs119.chongqing.activity.yjts;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.yhkp.mediavideoActivity;
import com.fendetro.zs119.chongqing.view.TitleLayout;

public class yjtsActivity extends LanbeliaBaseActivity{

	private TitleLayout law_title;
	private RelativeLayout xfzspx_rl_01,xfzspx_rl_02;
	private static final String TAG = "yjtsActivity一键逃生";
	private Intent itttv;

	@Override
	protected void initView() {
		setContentView(R.layout.yjts_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		xfzspx_rl_01 = (RelativeLayout) findViewById(R.id.xfzspx_rl_01);
		xfzspx_rl_02 = (RelativeLayout) findViewById(R.id.xfzspx_rl_02);
		
	}

	@Override
	protected void initData() {
		// Makes the title text fake bold and shows the back and right buttons in the title bar.
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true);
		law_title.setTitleName("一键逃生");
		law_title.setLeft1Show(true);
		law_title.setRight1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yjtsActivity.this.finish();
			}
		});

		law_title.setRight1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		
			// Each tap builds a fresh intent in the shared itttv field and passes the video
			// address as the videourl extra; the second row differs only in that address.
			xfzspx_rl_01.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					itttv = new Intent();
					itttv.putExtra("videourl", "www.media-site.example/video/escape_1.mp4");
					itttv.setClass(yjtsActivity.this, mediavideoActivity.class);
					startActivity(itttv);
				}
			});
			
			xfzspx_rl_02.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					itttv = new Intent();
					itttv.putExtra("videourl", "www.media-site.example/video/escape_2.mp4");
					itttv.setClass(yjtsActivity.this, mediavideoActivity.class);
					startActivity(itttv);
				}
			});
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
}
