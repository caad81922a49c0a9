/*
 * Entry screen for the safety-rescue feature: it starts the escape screen, plays two demo videos
 * and lets the user enter an activation code. initView binds the widgets, initData styles the
 * title and creates the activation dialog, and setListener wires them, so setListener needs both
 * earlier steps to have run. The stored escape type, which the dialog writes, is read on every
 * start tap and forwarded to YjtsAct as the is_escape extra.
 */
package com.fendetro.zs119.chongqing.activity.yjts;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.PlayCenterActivity;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.fendetro.zs119.chongqing.view.YjtsIsTsryDialog;
import com.umeng.analytics.MobclickAgent;

public class YjtsStartActivity extends LanbeliaBaseActivity{

	private TitleLayout law_title;
	private Button btn_yjts_start, btn_yjts_help, btn_yjts_help1;
	private TextView tv_help;
	private static String tag = "YjtsStartActivity安全救助初始页";
	private YjtsIsTsryDialog dialog;
	private Intent itttv;
	private String Is_escape;
	
	@Override
	protected void initView() {
		setContentView(R.layout.yjts_start_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		btn_yjts_start = (Button) findViewById(R.id.btn_yjts_start);
		btn_yjts_help = (Button) findViewById(R.id.btn_yjts_help);
		tv_help = (TextView) findViewById(R.id.tv_help);
		btn_yjts_help1 = (Button) findViewById(R.id.btn_yjts_help1);
	}

	@Override
	protected void initData() {
		// Fake bold makes the title text heavier without needing a bold typeface.
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true);
		law_title.setTitleName("安全救助");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		dialog = new YjtsIsTsryDialog(YjtsStartActivity.this);
		
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YjtsStartActivity.this.finish();
			}
		});
		
		btn_yjts_start.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The stored type is read on each tap, so an activation made in the dialog takes
				// effect on the next press; any value other than 1 is sent as 0.
				if(spUtil.getEscape_Type().toString().equals("1")){
					Is_escape ="1";
				}else{
					Is_escape ="0";
				}
				itttv = new Intent();
				itttv.putExtra("is_escape", Is_escape);
				itttv.setClass(YjtsStartActivity.this, YjtsAct.class);
				startActivity(itttv);
			}
			
		});
		
		btn_yjts_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records an analytics event before starting the self-rescue demo video.
				MobclickAgent.onEvent(YjtsStartActivity.this,"YanShiYi");
				
			 	play("b41085082d","一键逃生展示视频(自救版)");
				
			}
		});
		// A long press on the help text opens the activation dialog; returning false leaves the
		// event unconsumed.
		tv_help.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dialog.show();
				return false;
			}
		});
		
		
		btn_yjts_help1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(YjtsStartActivity.this,"YanShiEr");
				
			 	play("bc5d11d24e","一键逃生展示视频(被救版)");
			}
		});
		tv_help.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dialog.show();
				return false;
			}
		});
		
		// Compares the entered text with the fixed code 119119. A match stores escape type 1 and
		// anything else stores 0, so a wrong entry also clears an earlier activation. The dialog
		// closes in both cases.
		dialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog.getIs_tsry_edit().equals("119119")) {
					spUtil.setEscape_Type("1");
					Toast.makeText(mContext, "激活成功", Toast.LENGTH_LONG).show();
				} else {
					spUtil.setEscape_Type("0");
					Toast.makeText(mContext, "激活码错误", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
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
	
	
	/**
	 * Opens PlayCenterActivity with the video's unique id and display title as the extras unique
	 * and videoName.
	 */
	private void play(String videoUnique,String videoName) {
			Intent itent = new Intent(mContext, PlayCenterActivity.class);
			itent.putExtra("unique", videoUnique);
			itent.putExtra("videoName", videoName);
			startActivity(itent);

	}
	

}
