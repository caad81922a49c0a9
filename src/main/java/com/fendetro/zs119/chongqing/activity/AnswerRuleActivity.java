/*
 * Shows the rules page under a title bar whose left back icon closes the activity.
 */
package com.fendetro.zs119.chongqing.activity;

import android.view.View;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.TitleLayout;

/**
 * 规则界面
 */
public class AnswerRuleActivity extends LanbeliaBaseActivity {

	private TitleLayout law_title;

	@Override
	protected void initView() {
		setContentView(R.layout.answer_rule_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
	}

	@Override
	protected void initData() {
		// Title text and colour come from resources.
		law_title.setTitleName(getResources().getString(R.string.gui_zhe_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		law_title.setTitleColor(getResources().getColor(R.color.color_ping_tai_hui));

	}

	@Override
	protected void setListener() {
		// The back icon is the only control handled here; onClick is left empty.
		law_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

}
