/*
 * Shows the one-key SOS help image with a tickable "read" checkbox whose state is stored in
 * SharedPreferences. The constructor loads the stored flag, and onCreate builds the views. Each
 * tap on the checkbox flips the flag and passes it to setLeftDraw, which both saves it and swaps
 * the checkbox's left icon. Touching the image closes the dialog.
 */
package com.fendetro.zs119.chongqing.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;

/**
 * <一键求救必读的对话框> 
 * 
 * 
 * 
 */
public class OneKeySOSHelpDialog extends Dialog {
	private SharedPreferencesUtil spUtil;
	private TextView check;
	private ImageView helpimg;
	private boolean isCheck = false;
	private Context context;

	public OneKeySOSHelpDialog(Context context) {
		super(context, R.style.helpdialog);
		spUtil = SharedPreferencesUtil.getInstance(context);
		// The flag is read before onCreate, so the first setLeftDraw can show the stored state.
		isCheck = spUtil.getHelpCheck();
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yjqj_help_dialog);
		helpimg = (ImageView) findViewById(R.id.onekeysos_help_img);
		check = (TextView) findViewById(R.id.onekeysos_help_checkbox);
		setLeftDraw(isCheck);
		helpimg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				OneKeySOSHelpDialog.this.dismiss();
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCheck = !isCheck;
				setLeftDraw(isCheck);
			}
		});
	}

	private void setLeftDraw(boolean checkflg) {
		// Saves on every call, including the initial draw in onCreate, which writes back the value
		// just loaded.
		spUtil.setHelpCheck(checkflg);
		if (checkflg) {
			Drawable img_on = context.getResources().getDrawable(
					R.drawable.onekeysos_help_check_s);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			check.setCompoundDrawables(img_on, null, null, null); // 设置左图标
		} else {
			Drawable img_on = context.getResources().getDrawable(
					R.drawable.onekeysos_help_check);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			check.setCompoundDrawables(img_on, null, null, null); // 设置左图标
		}

	}

}
