/*
 * Asks the user about a version update, showing a message with a "later" and a "now" button.
 * setTipContent fills the message, and the two listener setters give the buttons their behavior.
 * setListener adds none, so neither button closes the dialog unless its listener does.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.zs119.chongqing.R;

public class VersionUpdateDialog extends LanbeliaBaseDialog {

	private TextView update_tip_content;
	private Button updateLater;
	private Button updateNow;
	public VersionUpdateDialog(Context context) {
		super(context, R.layout.update_version_dialog);
	}

	@Override
	protected void initView() {
		update_tip_content  = (TextView)findViewById(R.id.update_tip_content);
		updateLater = (Button)findViewById(R.id.update_btnUpdateLater);
		updateNow = (Button)findViewById(R.id.update_btnUpdateNow);
	}

	@Override
	protected void initData() {
	}
	
	/**
	 * Needs initView to have run, like the listener setters.
	 */
	public void setTipContent(String tipStr){
		update_tip_content.setText(tipStr);
	}
	

	@Override
	protected void setListener() {
	}
	
	
	public void setUpdateLaterListener(View.OnClickListener l) {
		updateLater.setOnClickListener(l);
	}
	
	
	public void setUpdateNowListener(View.OnClickListener l) {
		updateNow.setOnClickListener(l);
	}

}
