/*
 * Shows a wait dialog while searching for Beacon devices, with a message, an icon and a row
 * holding refresh and cancel buttons. onCreate builds the views, removes the title bar and sizes
 * the window; the setters then change text, visibility and listeners. Android calls onCreate on
 * the first show() or create(), so the setters must come after it or they hit null fields.
 */
package com.fendetro.zs119.chongqing.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;

public class YjtsSearchDialog extends Dialog {

	private Button refresh;// 刷新
	private Button cancel;// 取消
	private TextView yjts_dialog_tv;// 等待搜索Beacon文字提示
	private ImageView dialog_img_ibeacon;// 搜索ibeacon的图标
	private Context context;
	private LinearLayout ll_btn;// 按钮+btn
	public YjtsSearchDialog(Context context) {
		super(context, R.style.LanbeliaTheme_Dialog_Loading);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this step comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.yjts_search_dialog);
		cancel = (Button) findViewById(R.id.btn_yjts_cancel);
		refresh = (Button) findViewById(R.id.btn_yjts_refresh);
		yjts_dialog_tv = (TextView) findViewById(R.id.yjts_dialog_tv);
		dialog_img_ibeacon = (ImageView) findViewById(R.id.dialog_img_ibeacon);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		
		// Dialog宽度设为屏幕宽度的90%
		DisplayMetrics Metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(Metrics);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Example: a screen 1080 pixels wide gives a dialog 972 pixels wide; the int cast drops
		// any fraction.
		params.width = (int) (Metrics.widthPixels*0.9);
		getWindow().setAttributes(params);
		
		getWindow().setGravity(Gravity.CENTER);
	}

	public void setPositiveButton(View.OnClickListener listener) {
		refresh.setOnClickListener(listener);
	}

	public void setNegativeButton(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}
	public void setIsShowBtn(Boolean ShowBtn) {
		if (ShowBtn) {
			ll_btn.setVisibility(View.VISIBLE);
		} else {
			ll_btn.setVisibility(View.GONE);
		}
	}

	public void setIsShowImg(Boolean ShowImg) {
		if (ShowImg) {
			dialog_img_ibeacon.setVisibility(View.VISIBLE);
		} else {
			dialog_img_ibeacon.setVisibility(View.GONE);
		}
	}

	public void setText(String msg) {
		yjts_dialog_tv.setText(msg);
	}

}
