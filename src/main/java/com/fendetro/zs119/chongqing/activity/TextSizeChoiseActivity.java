/*
 * Lets the user pick one of three text sizes, stored through spUtil as "big", "mid" or "small".
 * initData reads the stored value, shows the matching check image and sets mTextSize. A click on a
 * row hides the old image, shows the new one and saves the choice. An empty stored value shows the
 * middle image, matching the MID default of mTextSize.
 */
package com.fendetro.zs119.chongqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.TitleLayout;

/**
 * 设置字体大小
 */
public class TextSizeChoiseActivity extends LanbeliaBaseActivity {
	private ImageView big_text_image;
	private ImageView mid_text_image;
	private ImageView little_text_image;
	private RelativeLayout up_layout;
	private RelativeLayout mid_layout;
	private RelativeLayout down_layout;
	private TitleLayout textsize_title;

	public static final String BIG = "big";
	public static final String MID = "mid";
	public static final String SMALL = "small";
	private String textSize = "";
	/**
	 * Tracks which check image is visible so that resetImage can hide it; its MID default matches
	 * the empty-preference case.
	 */
	private TextSize mTextSize = TextSize.MID;

	@Override
	protected void initView() {
		// Unlike the share screen, this layout is set inside initView itself.
		setContentView(R.layout.textsize_choise);
		big_text_image = (ImageView) findViewById(R.id.big_text_image);
		mid_text_image = (ImageView) findViewById(R.id.mid_text_image);
		little_text_image = (ImageView) findViewById(R.id.little_text_image);
		up_layout = (RelativeLayout) findViewById(R.id.up_layout);
		mid_layout = (RelativeLayout) findViewById(R.id.mid_layout);
		down_layout = (RelativeLayout) findViewById(R.id.down_layout);
		textsize_title = (TitleLayout) findViewById(R.id.textsize_title);

	}

	@Override
	protected void initData() {
		textsize_title.setTitleName("字体大小");
		textsize_title.setLeft1Show(true);
		textsize_title.setLeft1(R.drawable.back_selector);
		textSize = spUtil.getTextSize();
		if (TextUtils.isEmpty(textSize)) {
			mid_text_image.setVisibility(View.VISIBLE);
		} else if (BIG.equals(textSize)) {
			big_text_image.setVisibility(View.VISIBLE);
			mTextSize = TextSize.BIG;
		} else if (MID.equals(textSize)) {
			mid_text_image.setVisibility(View.VISIBLE);
			mTextSize = TextSize.MID;
		} else if (SMALL.equals(textSize)) {
			little_text_image.setVisibility(View.VISIBLE);
			mTextSize = TextSize.SMALL;
		}
	}

	@Override
	protected void setListener() {
		up_layout.setOnClickListener(listener);
		mid_layout.setOnClickListener(listener);
		down_layout.setOnClickListener(listener);
		textsize_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Hides only the image for the given size, so it relies on just one image being visible at a
	 * time.
	 */
	private void resetImage(TextSize textSize) {
		switch (textSize) {
		case BIG:
			big_text_image.setVisibility(View.GONE);
			break;
		case MID:
			mid_text_image.setVisibility(View.GONE);
			break;
		case SMALL:
			little_text_image.setVisibility(View.GONE);
			break;
		}
	}

	private enum TextSize {
		BIG, MID, SMALL
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.up_layout:
				// A click on the row already selected changes nothing and writes nothing.
				if (mTextSize != TextSize.BIG) {
					resetImage(mTextSize);
					mTextSize = TextSize.BIG;
					big_text_image.setVisibility(View.VISIBLE);
					spUtil.setTextSize(BIG);
				}
				break;
			case R.id.mid_layout:
				if (mTextSize != TextSize.MID) {
					resetImage(mTextSize);
					mTextSize = TextSize.MID;
					mid_text_image.setVisibility(View.VISIBLE);
					spUtil.setTextSize(MID);
				}
				break;
			case R.id.down_layout:
				if (mTextSize != TextSize.SMALL) {
					resetImage(mTextSize);
					mTextSize = TextSize.SMALL;
					little_text_image.setVisibility(View.VISIBLE);
					spUtil.setTextSize(SMALL);
				}
				break;
			}

		}
	};

	/**
	 * Left empty because row clicks go through the listener field.
	 */
	@Override
	public void onClick(View v) {
	}
}
