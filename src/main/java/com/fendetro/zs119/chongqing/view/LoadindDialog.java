/*
 * A dialog in the LanbeliaTheme_Dialog_Loading style whose message is changed through setShowText,
 * which writes to the text view looked up once in the constructor.
 */
package com.fendetro.zs119.chongqing.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;

/**
 * 加载中对话框
 */
public class LoadindDialog extends Dialog {

	private TextView tvShowText;

	public LoadindDialog(Activity activity) {
		super(activity, R.style.LanbeliaTheme_Dialog_Loading);
		setContentView(R.layout.loading_dialog);
		tvShowText = (TextView) findViewById(R.id.tvShowText);
	}

	public void setShowText(String text) {
		tvShowText.setText(text);
	}
}
