/*
 * Title bar view that inflates title_layout into itself and offers setters for the title text, its
 * color, the bar background and two image buttons, left and right. Each setter writes straight to
 * a view looked up once in the constructor, so the layout must contain all four ids used there.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;

/**
 * 标题栏：中间标题，左右各一个图片按钮（默认隐藏）
 */
public class TitleLayout extends LinearLayout {

	private RelativeLayout rellTitleRoot;
	private TextView tvTitle;
	private ImageView btnLeft1;
	private ImageView btnRight1;

	/**
	 * Only the XML inflation constructor exists, so the bar is declared in a layout file rather
	 * than built in code.
	 */
	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title_layout, this);
		rellTitleRoot = (RelativeLayout) findViewById(R.id.rellTitleRoot);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnLeft1 = (ImageView) findViewById(R.id.btnLeft1);
		btnRight1 = (ImageView) findViewById(R.id.btnRight1);
	}

	public void setTitleName(String title) {
		tvTitle.setText(title);
	}

	public void setTitleName(int resId) {
		tvTitle.setText(resId);
	}

	public void setTitleColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setTitleBgColor(int color) {
		// The color goes on the inner root layout rather than on this LinearLayout itself.
		rellTitleRoot.setBackgroundColor(color);
	}

	public void setLeft1Show(boolean show) {
		// GONE rather than INVISIBLE, so a hidden button gives up its space in the bar.
		btnLeft1.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setLeft1(int resId) {
		btnLeft1.setImageResource(resId);
	}

	public void setLeft1Listener(OnClickListener listener) {
		btnLeft1.setOnClickListener(listener);
	}

	public void setRight1Show(boolean show) {
		// Same rule as the left button: hiding it removes it from layout.
		btnRight1.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setRight1(int resId) {
		btnRight1.setImageResource(resId);
	}

	public void setRight1ClickListener(OnClickListener listener) {
		btnRight1.setOnClickListener(listener);
	}
}
