/*
 * Shows a grid of nine hazard categories; tapping one opens a confirmation dialog whose body comes
 * from a string resource, and confirming starts AddNewKpActivity with the category name and a
 * numeric code. When that activity answers request 1004 with result 100, the same data becomes
 * this activity's result and MyYhkpListActivity is opened. Two text links open that list directly,
 * only when a user id is stored, and open YhkpHelpActivity. initView binds the views that initData
 * and setListener then use, so it must run before both.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.TitleLayout;

public class YhkpTypeActivity extends LanbeliaBaseActivity {

	private TitleLayout law_title;
	/**
	 * The nine cells are named by row and column (0x first row, 1x second, 2x third), and
	 * setListener maps them in that order to codes "0" to "8", so flzx_item_rl_12, row 1 column 2,
	 * sends "4".
	 */
	private LinearLayout flzx_item_rl_01;
	private LinearLayout flzx_item_rl_02;
	private LinearLayout flzx_item_rl_03;
	private LinearLayout flzx_item_rl_11;
	private LinearLayout flzx_item_rl_12;
	private LinearLayout flzx_item_rl_13;
	private LinearLayout flzx_item_rl_21;
	private LinearLayout flzx_item_rl_22;
	private LinearLayout flzx_item_rl_23;
	private TextView flzx_type_mykp,flzx_type_help;

	private static String tag = "YhkpTypeActivity";
	private Intent itttv;

	@Override
	protected void initView() {
		// The layout must be set before the lookups below, otherwise findViewById finds none of
		// these ids.
		setContentView(R.layout.yhkp_type_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		flzx_item_rl_01 = (LinearLayout) findViewById(R.id.flzx_item_rl_01);
		flzx_item_rl_02 = (LinearLayout) findViewById(R.id.flzx_item_rl_02);
		flzx_item_rl_03 = (LinearLayout) findViewById(R.id.flzx_item_rl_03);
		flzx_item_rl_11 = (LinearLayout) findViewById(R.id.flzx_item_rl_11);
		flzx_item_rl_12 = (LinearLayout) findViewById(R.id.flzx_item_rl_12);
		flzx_item_rl_13 = (LinearLayout) findViewById(R.id.flzx_item_rl_13);
		flzx_item_rl_21 = (LinearLayout) findViewById(R.id.flzx_item_rl_21);
		flzx_item_rl_22 = (LinearLayout) findViewById(R.id.flzx_item_rl_22);
		flzx_item_rl_23 = (LinearLayout) findViewById(R.id.flzx_item_rl_23);
		flzx_type_mykp = (TextView) findViewById(R.id.flzx_type_mykp);
		flzx_type_help = (TextView) findViewById(R.id.flzx_type_help);
		
	}

	@Override
	protected void initData() {

		// 设置中文粗体
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		TextPaint tp = tv.getPaint();
		// setFakeBoldText thickens the glyphs when the font has no bold face, which is the usual
		// case for Chinese text.
		tp.setFakeBoldText(true); // 设置中文粗体

		law_title.setTitleName(getResources().getString(R.string.yhkp_title_name));
		// The right button is shown, but its listener in setListener has an empty body.
		law_title.setRight1Show(true);
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YhkpTypeActivity.this.finish();
			}
		});
		law_title.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		
		// Each cell passes its code, the category name used both as dialog title and as the
		// str_type extra, and a resource string shown as the dialog body.
		flzx_item_rl_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("0", "建筑工程", getResources().getString(R.string.yhkp_type_jzgc));
			}
		});
		flzx_item_rl_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("1", "公众场所", getResources().getString(R.string.yhkp_type_ggcs));
			}
		});
		flzx_item_rl_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("2", "消防设施", getResources().getString(R.string.yhkp_type_xfss));
			}
		});
		flzx_item_rl_11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("3", "安全通道", getResources().getString(R.string.yhkp_type_aqtd));
			}
		});
		flzx_item_rl_12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("4", "消火栓防火间距", getResources().getString(R.string.yhkp_type_xfsfhj));
			}
		});
		flzx_item_rl_13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("5", "消防车通道", getResources().getString(R.string.yhkp_type_xfctd));
			}
		});
		flzx_item_rl_21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("6", "外墙门窗", getResources().getString(R.string.yhkp_type_wqmc));
			}
		});
		flzx_item_rl_22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("7", "居住场所", getResources().getString(R.string.yhkp_type_jzcs));
			}
		});
		flzx_item_rl_23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitGameAlert("8", "其他隐患", getResources().getString(R.string.yhkp_type_qtyh));
			}
		});
		
		
		flzx_type_mykp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// spUtil and mContext come from the base class; a null or empty user id counts as
				// not signed in, and only a toast is shown.
				if (!TextUtils.isEmpty(spUtil.getUserId())) {
					Intent itttv = new Intent();
					itttv.setClass(YhkpTypeActivity.this, MyYhkpListActivity.class);
					startActivity(itttv);
				} else {
					ToastAlone.show(mContext, "登陆后可继续操作");
				}
			}
		});
		flzx_type_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent itent = new Intent();
				// The help screen gets from set to 1 and is started through mContext rather than
				// through this activity.
				itent.putExtra("from", 1);
				itent.setClass(mContext, YhkpHelpActivity.class);
				mContext.startActivity(itent);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 监听回退键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Builds the confirmation dialog for one category. Title and content go through Html.fromHtml,
	 * so markup in them is rendered, not shown as text. Button01 only cancels, while Button02
	 * cancels and starts AddNewKpActivity with str_type set to the title and str_type_int to the
	 * code, for example "建筑工程" and "0" for the first cell.
	 */
	public void showExitGameAlert(final String str_type_int, final String title, String content) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() runs first so the dialog has built its own window content; setContentView on the
		// window then replaces it with dialog_ex, whose views the lookups below need.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_ex);
		TextView tv_title = (TextView) window.findViewById(R.id.title);
		TextView tv_content = (TextView) window.findViewById(R.id.content);
		tv_title.setText(Html.fromHtml(title));
		tv_content.setText(Html.fromHtml(content));
		Button bt1 = (Button) window.findViewById(R.id.Button01);
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		Button btn = (Button) window.findViewById(R.id.Button02);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();

				Intent dataIntent = new Intent();
				dataIntent.putExtra("str_type", title);
				dataIntent.putExtra("str_type_int", str_type_int);
				dataIntent.setClass(YhkpTypeActivity.this, AddNewKpActivity.class);
				// 1004 is the request code that onActivityResult matches.
				startActivityForResult(dataIntent, 1004);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1004 with result code 100 is handled; any other result, a cancel included,
		// leaves this screen unchanged. The caller gets result 100 with the unchanged data, and
		// the list screen opens on top, because this activity is not finished here.
		switch (requestCode) {

		case 1004:
			if (resultCode == 100) {

				setResult(100, data);

				Intent itttv = new Intent();
				itttv.setClass(YhkpTypeActivity.this, MyYhkpListActivity.class);
				startActivity(itttv);
			}
			break;
		}
	}

}
