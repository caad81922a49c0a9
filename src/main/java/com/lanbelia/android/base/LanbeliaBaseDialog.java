/*
 * The three hooks run inside the superclass constructor, before a subclass's own field
 * initializers and constructor body. They therefore must not rely on fields set there.
 */
package com.lanbelia.android.base;

import android.app.Dialog;
import android.content.Context;

import com.lanbelia.android.R;

/**
 * Dialog基类：构造时设置布局，然后依次调用 initView → initData → setListener
 */
public abstract class LanbeliaBaseDialog extends Dialog {

	public LanbeliaBaseDialog(Context context, int layoutId) {
		this(context, layoutId, R.style.LanbeliaTheme_Dialog);
	}

	public LanbeliaBaseDialog(Context context, int layoutId, int theme) {
		super(context, theme);
		setContentView(layoutId);
		initView();
		initData();
		setListener();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();
}
