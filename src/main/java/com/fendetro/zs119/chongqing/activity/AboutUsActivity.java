/*
 * Shows a fixed About screen with a back button in the title bar. initView must run before
 * initData and setListener, since both use the views it looks up.
 */
package com.fendetro.zs119.chongqing.activity;

import android.view.View;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.TitleLayout;

public class AboutUsActivity extends LanbeliaBaseActivity {
	private TextView about_content_tv;
	private TitleLayout about_us_title;
	@Override
	protected void initView() {
		setContentView(R.layout.about_us_activity_layout);
		about_us_title = (TitleLayout) this.findViewById(R.id.about_us_title);
		about_content_tv = (TextView) this.findViewById(R.id.about_content_tv);
	}

	@Override
	protected void initData() {
		// Shows the left title button with the back icon, which setListener wires up.
		about_us_title.setLeft1Show(true);
		about_us_title.setTitleName("关于我们");
		about_us_title.setLeft1(R.drawable.selector_btn_back);
		about_content_tv.setText("    《掌上119》手机客户端是由示例软件公司和公安消防管理部门联合开发的产品。该产品是集消防资讯发布、政务服务、消防警务“大数据”建设、安全救助、宣传教育及培训于一体的消防公共服务新平台。\n" + 
				"    《掌上119》以“亲民、专业、便民、应急”为特点，能够有效地将消防宣传的覆盖面延伸到“不看电视、不听广播、不看报纸”的群体，将消防资讯和消防安全常识以寓教于乐的形式推送给广大人民群众，满足新时期群众对消防宣传工作的新需求。");
	}

	@Override
	protected void setListener() {
		about_us_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the previous one.
				finish();
			}
		});
	}

	/**
	 * Left empty because the only click, the back button, has its own listener.
	 */
	@Override
	public void onClick(View v) {

	}

}
