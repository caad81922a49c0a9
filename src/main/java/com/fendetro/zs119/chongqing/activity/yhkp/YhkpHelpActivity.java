/*
 * Runs an eight-page image guide that advances on its own every AUTO_TIME milliseconds and can
 * also be tapped or swiped. The guide ends in three ways: a timer tick past the last page, a tap
 * on the last page, or the scroll settling on the last page a second time in a row. When "from" is
 * 0, each of these records the guide as seen with spUtil.setYhkpHelp1("true") and opens
 * YhkpTypeActivity before finishing; otherwise it only finishes. The handler and the page listener
 * share tempPosition, so a manual swipe or tap moves the point from which the timer continues.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbelia.android.utils.BitmapUtil;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;

public class YhkpHelpActivity extends LanbeliaBaseActivity {

	/**
	 * 循环滑动viewpager
	 */
	public static final int AUTO_PAGER = 100;
	/** 延时滑动间隔 */
	public static final int AUTO_TIME = 2000;

	/*
	 * viewpager页面切换控件
	 */
	private ViewPager yhkp_viewpager;

	// --------------其它变量----------------
	private int[] imageId;
	/**
	 * Page count, copied from imageId.length once the array is built.
	 */
	private int size;
	/**
	 * Page the pager was on the last time scrolling went idle; the end check needs it to already
	 * equal the last index.
	 */
	private int beforePage = 0;
	// 0:第一次进入，采取引导界面
	// 1:其它类型进入需要关闭引导界面
	private int from = 0;
	// 引导界面数量
	private final int GUIDE_COUNT = 8;
	/**
	 * Index of the page in view, advanced by the timer and overwritten by onPageSelected.
	 */
	private int tempPosition = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.yhkp_help_layout);
		yhkp_viewpager = (ViewPager) findViewById(R.id.yhkp_viewpager);
	}

	@Override
	protected void initData() {

		imageId = new int[] { R.drawable.yinhuan01, R.drawable.yinhuan02,
				R.drawable.yinhuan03, R.drawable.yinhuan04,
				R.drawable.yinhuan05, R.drawable.yinhuan06,
				R.drawable.yinhuan07, R.drawable.yinhuan08 };
		size = imageId.length;
		// 0 when the extra is absent, which selects the first-run path that saves the seen flag.
		from = getIntent().getIntExtra("from", 0);
		yhkp_viewpager.setAdapter(new GuidPageAdapter());

		// Starts the self-rescheduling timer chain; each tick queues the next one until the guide
		// ends.
		mHandler.sendEmptyMessageDelayed(AUTO_PAGER, AUTO_TIME);
	}

	@Override
	protected void setListener() {
		yhkp_viewpager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * A no-argument Handler binds to the looper of the thread creating it, so ticks run on the UI
	 * thread and may touch the pager directly.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTO_PAGER:
				// Worked case: starting on page 0, seven ticks move through pages 1 to 7, and the
				// eighth makes tempPosition 8, which exceeds 7 and ends the guide.
				tempPosition++;

				if (tempPosition > (GUIDE_COUNT - 1)) {
					if (from == 0) {
						spUtil.setYhkpHelp1("true");
						Intent intent = new Intent(YhkpHelpActivity.this,
								YhkpTypeActivity.class);
						startActivity(intent);
						finish();
					} else {
						finish();
					}
				} else {
					// No animation, so the jump is immediate; the next tick is queued only on this
					// branch, which stops the chain once the guide ends.
					yhkp_viewpager.setCurrentItem(tempPosition, false);
					mHandler.sendEmptyMessageDelayed(AUTO_PAGER, AUTO_TIME);
				}

				break;
			}
		};
	};

	@Override
	protected void onPause() {
		// Pending ticks are dropped so the guide cannot finish or start another activity while
		// paused. onResume restarts the chain.
		mHandler.removeMessages(AUTO_PAGER);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checking first keeps a single chain alive when a tick is already queued, for example one
		// queued by initData.
		if (!mHandler.hasMessages(AUTO_PAGER)) {
			mHandler.sendEmptyMessageDelayed(AUTO_PAGER, AUTO_TIME);
		}
	}

	/*
	 * 引导界面适配器
	 */
	class GuidPageAdapter extends PagerAdapter {

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// Reports no pages until initData has built the image array.
			return imageId != null ? size : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, final int position) {
			ImageView image = new ImageView(YhkpHelpActivity.this);
			// Stretches each guide image to fill the page, whatever its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageBitmap(BitmapUtil.picResId2Bitmap(
					YhkpHelpActivity.this, imageId[position]));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			// A tap on pages 0 to 6 jumps to the next page without animation; a tap on page 7 ends
			// the guide like the timer does.
			switch (position) {
			case 0:

				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						yhkp_viewpager.setCurrentItem(1, false);
					}
				});
				break;
			case 1:
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						yhkp_viewpager.setCurrentItem(2, false);
					}
				});
				break;
			case 2:
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						yhkp_viewpager.setCurrentItem(3, false);
					}
				});
				break;
			case 3:
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						yhkp_viewpager.setCurrentItem(4, false);
					}
				});
				break;
			case 4:
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						yhkp_viewpager.setCurrentItem(5, false);
					}
				});
				break;
			case 5:
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						yhkp_viewpager.setCurrentItem(6, false);
					}
				});
				break;
			case 6:
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						yhkp_viewpager.setCurrentItem(7, false);
					}
				});
				break;
			case 7:

				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// On the first-run path the guide is marked as seen before
						// YhkpTypeActivity opens, so it is not shown again on that path.
						if (from == 0) {

							spUtil.setYhkpHelp1("true");

							Intent intent = new Intent(YhkpHelpActivity.this,
									YhkpTypeActivity.class);
							startActivity(intent);
							finish();
						}
						finish();
					}
				});
				break;
			}

			arg0.addView(image, params);

			return image;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			super.restoreState(arg0, arg1);
		}

		@Override
		public Parcelable saveState() {
			// Returns no state, so the pager saves nothing from this adapter.
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/**
	 * 监听ViewPager的滚动页数
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Worked case: a swipe from 6 to 7 settles with beforePage 6, so it only records 7; a
			// later drag that settles on 7 again, with beforePage 7, ends the guide.
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				if (yhkp_viewpager.getCurrentItem() == (GUIDE_COUNT - 1)
						&& beforePage == (GUIDE_COUNT - 1)) {
					if (from == 0) {

						spUtil.setYhkpHelp1("true");

						Intent intent = new Intent(YhkpHelpActivity.this,
								YhkpTypeActivity.class);
						startActivity(intent);

						finish();
					} else {
						finish();
					}
				} else {
					beforePage = yhkp_viewpager.getCurrentItem();
				}

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the timer in step with manual paging, so the next tick moves on from the page
			// that was chosen.
			tempPosition = arg0;
		}
	}
}
