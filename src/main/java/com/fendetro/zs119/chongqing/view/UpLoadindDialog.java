/*
 * Progress dialog in the loading dialog style. Its text view, found once in the constructor, is
 * changed through setUploadingText.
 */
package com.fendetro.zs119.chongqing.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;

/**
 * 上传中对话框，显示上传进度文字
 */
public class UpLoadindDialog extends Dialog {

	private TextView upload_text;

	public UpLoadindDialog(Context context) {
		super(context, R.style.LanbeliaTheme_Dialog_Loading);
		setContentView(R.layout.uploading_dialog);
		upload_text = (TextView) findViewById(R.id.upload_text);
	}

	public void setUploadingText(String text) {
		upload_text.setText(text);
	}
}
