/*
 * Single-line view that shows a fire-service reply: each constructor inflates the reply layout and
 * keeps its text view, and setDataString writes the text with a fixed prefix.
 */
package com.fendetro.zs119.chongqing.activity.yhkp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;

public class ReplyView extends LinearLayout{

	private TextView reply_text;
	
	public ReplyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	
	public ReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
	}

	public ReplyView(Context context) {
		super(context);
		initView(context);
	}
	
	
	private void initView(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.yhkp_reply_view, null);
		reply_text = (TextView) view.findViewById(R.id.reply_text);
		addView(view);
	}
	
	/**
	 * A null reply leaves the current text unchanged. Otherwise the prefix meaning fire service
	 * reply is added, so 已处理 becomes 消防回复：已处理.
	 */
	public void setDataString(String str){
		if(str != null){
			String s = "消防回复："+ str;
			reply_text.setText(s);
		}
		
	}

}
