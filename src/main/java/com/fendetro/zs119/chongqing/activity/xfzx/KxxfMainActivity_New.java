/*
 * Shows four news sections in one container and switches between them from a radio group. onCreate
 * runs initView, initData and setListener in that order. initView attaches the radio listener.
 * initData builds the FragmentChangeManager and registers the four fragment classes under string
 * tags. Every later radio change passes one of those tags to the manager, so the manager has to
 * exist before any radio button changes state.
 */
package com.fendetro.zs119.chongqing.activity.xfzx;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.fragment.xfzx.HqtbFragment;
import com.fendetro.zs119.chongqing.fragment.xfzx.QgxfFragment;
import com.fendetro.zs119.chongqing.fragment.xfzx.SnywFragment;
import com.fendetro.zs119.chongqing.fragment.xfzx.ZkzlFragment;
import com.fendetro.zs119.chongqing.util.FragmentChangeManager;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;

public class KxxfMainActivity_New extends FragmentActivity {

	private SharedPreferencesUtil spUtil; // SharedPreferences工具
	RadioGroup radioGroup;
	private TitleLayout law_title;
	private RadioButton qgxf_radio, snxf_radio, zkzl_radio, bgt_radio;
	/**
	 * Null until initData creates it, and checkedChangeListener dereferences it on every check
	 * change.
	 */
	public FragmentChangeManager fragmentChangeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kxxf_activity_main_new);
		spUtil = SharedPreferencesUtil.getInstance(this);
		initView();
		initData();
		setListener();
	}

	private void initView() { // 初始化控件
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		qgxf_radio = (RadioButton) findViewById(R.id.qgxf_radio);
		snxf_radio = (RadioButton) findViewById(R.id.snxf_radio);
		zkzl_radio = (RadioButton) findViewById(R.id.zkzl_radio);
		bgt_radio = (RadioButton) findViewById(R.id.bgt_radio);
	}

	private void initData() { // 初始化数据

		// Makes the title text bold by turning on fake bold in its paint, leaving the typeface
		// unchanged.
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true);
		
		law_title.setTitleName("消防资讯");
		law_title.setLeft1Show(true);
		law_title.setRight1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);

		fragmentChangeManager = new FragmentChangeManager(this,
				R.id.kxxf_fraelayout);
		// 将四个Fragment中放入我们的Change Manager
		fragmentChangeManager.addFragment("Qgxf", QgxfFragment.class, null);
		fragmentChangeManager.addFragment("Snyw", SnywFragment.class, null);
		fragmentChangeManager.addFragment("Zkzl", ZkzlFragment.class, null);
		fragmentChangeManager.addFragment("Hqtb", HqtbFragment.class, null);
		// Checking the first button can fire checkedChangeListener, which also requests "Qgxf".
		// The explicit call below requests the same tag, so the first section is shown whether or
		// not the listener fires.
		qgxf_radio.setChecked(true);
		// 改变Fragment的的界面
		fragmentChangeManager.onFragmentChanged("Qgxf");	
	}

	private void setListener() {

		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		law_title.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	// 给RadioGroup添加事件控制界面切换
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each radio id maps to a tag registered in initData, and the strings must match
			// exactly. The second button maps to "Snyw", not to a name built from its id. Any
			// other checked id is ignored.
			switch (checkedId) {
			case R.id.qgxf_radio:
				fragmentChangeManager.onFragmentChanged("Qgxf");
				break;
			case R.id.snxf_radio:
				fragmentChangeManager.onFragmentChanged("Snyw");
				break;
			case R.id.zkzl_radio:
				fragmentChangeManager.onFragmentChanged("Zkzl");
				break;
			case R.id.bgt_radio:
				fragmentChangeManager.onFragmentChanged("Hqtb");
				break;
			}
		}
	};

}
