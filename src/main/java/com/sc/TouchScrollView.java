/*
 * ScrollView that keeps a reference to a RecorderButton, which MainActivity sets when a recording
 * is reported and clears on release. Its touch overrides only defer to ScrollView, so scrolling
 * and touch interception work exactly as in the parent class.
 */
package com.sc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchScrollView extends ScrollView {
	
	private void initData() {
	}

	/**
	 * Set by setRecorderButton and cleared by releaseBtn; no touch method here reads it.
	 */
	private RecorderButton rBtn;
	
	public void setRecorderButton(RecorderButton btn){
		rBtn = btn;
		
	}
	
	
	public RecorderButton getRecorderButton(){
		return rBtn;
		
	}

	public TouchScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initData();
	}

	public TouchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initData();
	}

	public TouchScrollView(Context context) {
		super(context);

		initData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		return super.onTouchEvent(ev);
	}

	public void releaseBtn() {
		rBtn = null;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
