/*
 * Collects text from the user for an emergency notice, showing a prompt text, an edit field, an
 * optional icon and an optional button row with confirm and cancel. Callers set the prompt, show
 * or hide the icon and buttons, attach listeners, and read the input with getIs_tsry_edit. Each of
 * these uses views that initView assigns, so initView must have run first.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.R;

/**
 * 应急通知输入用户信息
 * 
 */

public class YjtsIsTsryDialog extends LanbeliaBaseDialog {
	private Button refresh;// 确定
	private Button cancel;// 取消
	private TextView yjts_dialog_tv;// 提示文字
	private ImageView dialog_img_ibeacon;// ibeacon的图标
	private Context context;
	private LinearLayout ll_btn;// 按钮+btn
	private EditText is_tsry_edit;
	public YjtsIsTsryDialog(Context context) {
		super(context, R.layout.yjts_istsry_dialog);
	}

	public void setPositiveButton(View.OnClickListener listener) {
		LogUtil.v("cxm", "refures=" + refresh + ",listener=" + listener);
		refresh.setOnClickListener(listener);
	}

	public void setNegativeButton(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}
	/**
	 * The argument is a Boolean that gets unboxed, so passing null throws a NullPointerException.
	 */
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
	/**
	 * Returns the current input as a String, which is empty when nothing was typed.
	 */
	public String getIs_tsry_edit(){
		return is_tsry_edit.getText().toString();
	}
	public void setText(String msg) {
		yjts_dialog_tv.setText(msg);
	}

	@Override
	protected void initView() {
		// Sets the same layout id that the constructor passes to the base dialog, before the views
		// are looked up.
		setContentView(R.layout.yjts_istsry_dialog);
		cancel = (Button) findViewById(R.id.btn_yjts_cancel_new);
		refresh = (Button) findViewById(R.id.btn_yjts_enter);
		yjts_dialog_tv = (TextView) findViewById(R.id.yjts_dialog_tv);
		dialog_img_ibeacon = (ImageView) findViewById(R.id.dialog_img_ibeacon);
		is_tsry_edit=(EditText)findViewById(R.id.is_tsry_edit);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		LogUtil.i("cxm", "onCreate");
	}
	@Override
	protected void initData() {
	}
	@Override
	protected void setListener() {
	}
}
