/*
 * Lists the stored contacts from LianXiRenUtil.getList(spUtil), reloading them on every resume so
 * edits made on other screens show on return. Leaving through the title back button or Back goes
 * through checkIsFirst: when LianXiRenUtil.checkEmp returns false, a dialog offers to send
 * Constant.lianxiren_mess to the numbers from LianXiRenUtil.getNums, and either button then
 * finishes; otherwise the screen finishes at once. Time on screen is reported to analytics from
 * creation or resume until pause.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.OneKeySOSPersonListAdapter;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.LianXiRenUtil;
import com.fendetro.zs119.chongqing.util.PhoneUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OneKeySOSLianXiRenActivity extends LanbeliaBaseActivity {

	private TitleLayout law_title;
	private ListView onekeysos_haoyoulist;
	private OneKeySOSPersonListAdapter mAdapter;
	private long start_time;
	private long end_time;

	@Override
	protected void initView() {
		setContentView(R.layout.yjqj_lianxiren_layout);
		// Logs the entry event and starts timing as soon as the view is built.
		MobclickAgent.onEvent(mContext, "LianXiRenSheZhi");
		start_time = System.currentTimeMillis();
		law_title = (TitleLayout) findViewById(R.id.law_title);
		onekeysos_haoyoulist = (ListView) findViewById(R.id.onekeysos_haoyoulist);
	}

	@Override
	public void onPause() {
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "联系人设置");
		MobclickAgent.onEventValue(mContext, "LianXiRenSheZhi", map_value,
				DateUtil.msTos(end_time - start_time));
		super.onPause();
		LogUtil.w("cxm", "ZkzlFragment--onPause");
	}
	
	@Override
	protected void initData() {
		law_title.setTitleName("联系人设置");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		mAdapter = new OneKeySOSPersonListAdapter(mContext);
		onekeysos_haoyoulist.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkIsFirst();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onResume() {
		start_time = System.currentTimeMillis();
		// Reloaded here, not in initData, so the list is refreshed on each return to this screen.
		mAdapter.setData(LianXiRenUtil.getList(spUtil));
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		checkIsFirst();
	}

	public void checkIsFirst() {
		if (!LianXiRenUtil.checkEmp(spUtil)) {
			// Only the two buttons call finish; cancelling the dialog, for example with Back,
			// leaves this screen open.
			AlertDialog dialog = new AlertDialog.Builder(mContext)
					.setTitle("温馨提示").setMessage("是否现在通知紧急联系人？")
					.setPositiveButton("现在发送", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sends the message to all numbers from getNums, then closes the
							// screen.
							PhoneUtil.sendMess(
									mContext, LianXiRenUtil.getNums(spUtil),
									Constant.lianxiren_mess);
							finish();
						}
					}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create();
			dialog.show();
		} else {
			finish();
		}
	}
}
