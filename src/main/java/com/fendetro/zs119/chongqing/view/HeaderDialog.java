/*
 * Shows a dialog with album, take-photo and cancel entries, using the dialog_header style. It
 * attaches no behavior itself: the caller wires each entry through its setter after initView has
 * found the views.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.zs119.chongqing.R;

public class HeaderDialog extends LanbeliaBaseDialog{

	private TextView cancel_text;
	private TextView album_text;
	private TextView takephoto_text;
	
	public HeaderDialog(Context context) {
		super(context, R.layout.header_dialog, R.style.dialog_header);
	}

	@Override
	protected void initView() {
		cancel_text=(TextView)findViewById(R.id.cancel_text);
		album_text=(TextView)findViewById(R.id.album_text);
		takephoto_text=(TextView)findViewById(R.id.takephoto_text);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}
	
	
	/**
	 * Replaces any earlier listener on the cancel entry. The dialog is not dismissed unless the
	 * listener dismisses it.
	 */
	public void setCancelListener(View.OnClickListener l){
		cancel_text.setOnClickListener(l);
	}
	
	public void setAlbumListener(View.OnClickListener l){
		album_text.setOnClickListener(l);
	}
	
	public void setTakephotoListener(View.OnClickListener l){
		takephoto_text.setOnClickListener(l);
	}

}
