/*
 * Menu page for SOS settings. It shows the must-read help dialog until the user opts out; each row
 * opens its own settings screen, and the back row closes this one.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.content.Intent;
import android.view.View;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.OneKeySOSHelpDialog;

/**
 * 描述：一键报警，求救设置界面（紧急联系人、救援类别、快捷键说明）
 */
public class OneKeySOSSettingActivity extends LanbeliaBaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.yjqj_setting_layout);
	}

	@Override
	protected void initData() {
		// 必读提示，勾选“不再提示”后不再弹出
		if (!spUtil.getHelpCheck()) {
			new OneKeySOSHelpDialog(mContext).show();
		}
	}

	@Override
	protected void setListener() {
		// These views are not kept in fields, because onClick only needs their ids.
		findViewById(R.id.onekeysos_setting_back).setOnClickListener(this);
		findViewById(R.id.onekeysos_lianxiren).setOnClickListener(this);
		findViewById(R.id.onekeysos_jiuyuanleibie).setOnClickListener(this);
		findViewById(R.id.onekeysos_kuaijiejian).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows are routed by view id. None of the started screens is expected to return a result,
		// so this page keeps no state of its own.
		switch (v.getId()) {
		case R.id.onekeysos_setting_back:
			finish();
			break;
		case R.id.onekeysos_lianxiren:
			startActivity(new Intent(mContext, OneKeySOSLianXiRenActivity.class));
			break;
		case R.id.onekeysos_jiuyuanleibie:
			startActivity(new Intent(mContext, OneKeySOSTypeActivity.class));
			break;
		case R.id.onekeysos_kuaijiejian:
			startActivity(new Intent(mContext, OneKeySOSHelpActivity.class));
			break;
		default:
			break;
		}
	}
}
