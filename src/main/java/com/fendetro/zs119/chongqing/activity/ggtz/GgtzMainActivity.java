/*
 * Lists twelve fixed announcement categories. Tapping one opens GgtzSearchActivity with the row
 * index and the row text. It also reports to Umeng analytics: a "GongGaoTongZhi" event when the
 * view is built, and on each pause a timed event whose value comes from the time since the last
 * onResume.
 */
package com.fendetro.zs119.chongqing.activity.ggtz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告通知列表
 * 
 */
public class GgtzMainActivity extends LanbeliaBaseActivity {

	private TitleLayout law_title;
	private ListView ggzt_listview;
	private List<String> mdata;

	@Override
	protected void initView() {
		setContentView(R.layout.ggtz_activity_main);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		ggzt_listview = (ListView) findViewById(R.id.ggzt_listview);
		MobclickAgent.onEvent(mContext, "GongGaoTongZhi");
		// onResume takes the start time again, so the duration sent in onPause covers only the
		// last visible stretch.
		start_time = System.currentTimeMillis();
	}

	@Override
	protected void initData() {
		law_title.setTitleName("公告通知");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);

		mdata = new ArrayList<String>();
		mdata.add("建设工程消防设计备案抽查结果公告");
		mdata.add("建设工程竣工验收消防备案抽查结果公告");
		mdata.add("建设工程消防设计审核公告");
		mdata.add("建设工程消防验收公告");
		mdata.add("建设工程消防设计备案抽查复查公告");
		mdata.add("建设工程竣工验收消防备案抽查复查公告");
		mdata.add("公众聚集场所投入使用、营业前申请消防安全检查公告");
		mdata.add("消防监督检查信息公告");
		mdata.add("恢复施工、使用、生产、经营检查公告");
		mdata.add("责令限期改正复查公告");
		mdata.add("临时查封、解除临时查封公告");
		mdata.add("火灾事故认定复核公告");

		// This ArrayAdapter constructor takes only a layout, so the root of the item layout must
		// be a TextView that receives each string.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.ggtz_listview_item_resource, mdata);
		ggzt_listview.setAdapter(mAdapter);
	}

	/**
	 * start_time is first set in initView and is reset in every onResume. end_time is only written
	 * in onPause.
	 */
	private long start_time, end_time;

	@Override
	protected void onResume() {
		super.onResume();
		start_time = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		// The end time is taken before super.onPause. For example, a start at 10000 ms and a pause
		// at 15000 ms gives 5000, which goes through DateUtil.msTos as the event value.
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		// The "length" key carries the screen's label as the event attribute.
		map_value.put("length", "公告通知");
		MobclickAgent.onEventValue(mContext, "GongGaoTongZhi", map_value, DateUtil.msTos(end_time - start_time));
		super.onPause();
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GgtzMainActivity.this.finish();
			}
		});

		ggzt_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent();
				mIntent.setClass(GgtzMainActivity.this, GgtzSearchActivity.class);
				// The position indexes mdata directly because the adapter shows mdata in the same
				// order. Position 0 is the first title added in initData, and position 11 is the
				// last.
				mIntent.putExtra("mess_position", position);
				mIntent.putExtra("mess_title", mdata.get(position));
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

}
