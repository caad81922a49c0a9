/*
 * Shows picture paths one per page and titles the screen with the current index over the total,
 * such as "3/5". mTempPosition starts from the "position" extra and is updated by the page
 * listener. The title and the delete button both read it, so the button always acts on the page in
 * view. setListener reads isAddType, so the delete handler and the matching title updates depend
 * on initData having already set the flag. In add mode each delete changes the shared list, then
 * copies it into the adapter again so the pager redraws.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.FendetroApplication;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.yhkp.view.BigDetailView;
import com.fendetro.zs119.chongqing.activity.yhkp.view.HackyViewPager;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over picture paths, with an optional delete button. In add mode it shows and
 * edits the shared FendetroApplication.mPiclist; otherwise it shows the "pic_list" extra
 * read-only.
 */
public class YhkpBigImageDetailActivity extends LanbeliaBaseActivity {

	/*
	 * 标题栏控件
	 */
	private TitleLayout bigdetail_title;

	/*
	 * 图片浏览控件
	 */
	private HackyViewPager detail_viewpager;

	// -------------其它变量-------------

	/**
	 * 预览界面的适配器
	 */
	private ViewPagerAdapter pagerAdapter;
	/**
	 * 判断是新增的类型还是本地浏览的类型
	 */
	private boolean isAddType = false;
	/**
	 * 显示图片的选项
	 */
	private DisplayImageOptions options;
	/**
	 * 零时用于记录在预览界面当前的图片position
	 */
	private int mTempPosition;
	/**
	 * 隐患的图片列表
	 */
	private ArrayList<String> mYhkpList = null;

	@Override
	protected void initView() {
		setContentView(R.layout.yhkp_bigdetail_layout);
		bigdetail_title = (TitleLayout) findViewById(R.id.bigdetail_title);
		detail_viewpager = (HackyViewPager) findViewById(R.id.detail_viewpager);
	}

	@Override
	protected void initData() {

		// Defaults to true when the extra is absent, so a caller must pass false explicitly to get
		// the read-only mode.
		isAddType = this.getIntent().getBooleanExtra("isAddType", true);

		mYhkpList = new ArrayList<String>();
		mYhkpList = this.getIntent().getStringArrayListExtra("pic_list");

		bigdetail_title.setLeft1Show(true);

		// The same drawable stands in while loading, for an empty URI and on failure, and loaded
		// images are also cached on disc.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default)
				.showStubImage(R.drawable.big_pic_default).build();

		if (isAddType) {
			bigdetail_title.setRight1Show(true);
			bigdetail_title.setRight1(R.drawable.delete_bigdetail);
		}

		bigdetail_title.setLeft1(R.drawable.selector_btn_back);

		pagerAdapter = new ViewPagerAdapter();
		detail_viewpager.setAdapter(pagerAdapter);
		if (isAddType) {
			// addData copies the list, so later changes to mPiclist show only after addData is
			// called again, as the delete handler does.
			pagerAdapter.addData(FendetroApplication.mPiclist);
		} else {
			pagerAdapter.addData(mYhkpList);
		}

		// 获取图片的position放在预览的
		mTempPosition = getIntent().getIntExtra("position", 0);
		// Set after the adapter holds data, so the requested index is within getCount.
		detail_viewpager.setCurrentItem(mTempPosition, true);

		// Worked case: position 2 in a five-picture list gives the title "3/5".
		if (isAddType) {
			bigdetail_title.setTitleName((mTempPosition + 1) + "/"
					+ FendetroApplication.mPiclist.size());
		} else {
			bigdetail_title.setTitleName((mTempPosition + 1) + "/"
					+ mYhkpList.size());
		}

	}

	@Override
	protected void setListener() {

		bigdetail_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YhkpBigImageDetailActivity.this.finish();
			}
		});

		if (isAddType) {
			bigdetail_title.setRight1ClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Guards the get and remove below against an empty list, where any index would
					// throw.
					if (!FendetroApplication.mPiclist.isEmpty()) {
						LogUtil.w("cxm", "mTempPosition=" + mTempPosition
								+ ",size=" + FendetroApplication.mPiclist);

						// The picture is removed from storage as well as from the list, so the
						// deletion cannot be undone here.
						File file_f = new File(
								FendetroApplication.mPiclist.get(mTempPosition));
						if (file_f.exists()) {
							file_f.delete();
						}

						// remove(int) drops by index; the next picture slides into mTempPosition,
						// so deleting index 1 of 4 leaves the title "2/3".
						FendetroApplication.mPiclist.remove(mTempPosition);

						if (FendetroApplication.mPiclist.isEmpty()) {
							bigdetail_title.setTitleName("0/0");
						} else {
							bigdetail_title.setTitleName((mTempPosition + 1)
									+ "/" + FendetroApplication.mPiclist.size());
						}

						// Together with POSITION_NONE in getItemPosition, this makes the pager
						// rebuild its pages so the deleted picture disappears.
						pagerAdapter.addData(FendetroApplication.mPiclist);
					} else {
						bigdetail_title.setTitleName("0/0");
					}
				}
			});
		}

		detail_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				mTempPosition = arg0;
				if (isAddType) {
					bigdetail_title.setTitleName((mTempPosition + 1) + "/"
							+ FendetroApplication.mPiclist.size());
				} else {
					bigdetail_title.setTitleName((mTempPosition + 1) + "/"
							+ mYhkpList.size());
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onClick(View arg0) {

	}

	public class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<String> tPictures = new ArrayList<String>();

		/**
		 * Replaces the contents instead of keeping the caller's list, so the adapter only changes
		 * when this is called.
		 */
		public void addData(ArrayList<String> pics) {
			tPictures.clear();
			tPictures.addAll(pics);
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes every live page count as stale on notifyDataSetChanged, so all pages are
			// recreated from tPictures rather than reused at shifted indices.
			return POSITION_NONE;
		};

		@Override
		public int getCount() {
			return tPictures.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BigDetailView bView = new BigDetailView(mContext);

			String file_url = tPictures.get(position);
			if (isAddType) {
				file_url = "file://" + file_url;
			}

			bView.setBigData(file_url, imageLoader, options);
			container.addView(bView);

			return bView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the BigDetailView objects themselves, as returned by instantiateItem.
			return view == object;
		}

	}
}
