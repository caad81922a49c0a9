package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.FendetroApplication;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class YhkpImageListActivity extends LanbeliaBaseActivity {

	/*
	 * 标题栏
	 */
	private TitleLayout imagelist_titlelayout;

	/*
	 * 图片gridview
	 */
	private GridView yhkp_list_grid;

	// -----------其它变量-------------
	private GridAdapter gridAdapter = null;

	/**
	 * 显示图片的选项
	 */
	private DisplayImageOptions options;

	/**
	 * Screen size in pixels, filled by getScreenParam; until then it is 0 and getView builds no
	 * cell size.
	 */
	int screenWidth = 0;
	int screenHeigh = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.yhkp_imagelist_layout);
		imagelist_titlelayout = (TitleLayout) findViewById(R.id.imagelist_titlelayout);
		yhkp_list_grid = (GridView) findViewById(R.id.yhkp_list_grid);
	}

	@Override
	protected void initData() {
		imagelist_titlelayout.setTitleName("隐患图片");
		imagelist_titlelayout.setLeft1(R.drawable.selector_btn_back);
		imagelist_titlelayout.setLeft1Show(true);

		gridAdapter = new GridAdapter();
		yhkp_list_grid.setAdapter(gridAdapter);

		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.imgbg)
				.showImageOnFail(R.drawable.imgbg)
				.showStubImage(R.drawable.imgbg).build();

		// Must run before any cell is built so getView can size cells from the screen.
		getScreenParam();

		ArrayList<String> file_list = getIntent().getStringArrayListExtra(
				"files");
		// The extra is optional; without it the grid stays empty until onResume loads the shared
		// list.
		if (file_list != null) {
			gridAdapter.setGridData(file_list);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return, so pictures deleted or added elsewhere show here without a
		// restart.
		gridAdapter.setGridData(FendetroApplication.mPiclist);
	}

	@Override
	protected void setListener() {

		imagelist_titlelayout.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YhkpImageListActivity.this.finish();
			}
		});

		yhkp_list_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent itent = new Intent();
						// arg2 is the tapped grid index, which the detail screen uses as its start
						// page and as the index for deletion.
						itent.putExtra("position", arg2);
						// Add mode makes the detail screen read the same shared list this grid
						// shows.
						itent.putExtra("isAddType", true);
						itent.setClass(mContext,
								YhkpBigImageDetailActivity.class);
						mContext.startActivity(itent);
					}
				});
	}

	// 获取屏幕的宽高
	private void getScreenParam() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		LogUtil.i("cxm", "width=" + screenWidth + ",height=" + screenHeigh);
	}

	public class GridAdapter extends BaseAdapter {

		private ArrayList<String> files = new ArrayList<String>();

		/**
		 * Copies the entries, so later changes to the caller's list are not seen until this is
		 * called again.
		 */
		public void setGridData(ArrayList<String> the_files) {
			files.clear();
			files.addAll(the_files);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int size = files.size();
			LogUtil.v("cxm", "sizesize=" + size);
			return size;
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {

			String file_url = files.get(position);
			LinearLayout.LayoutParams params = null;
			// Worked case: a 1080x1920 screen gives cells of 360x480 pixels.
			if (screenWidth != 0)
				params = new LinearLayout.LayoutParams(screenWidth / 3,
						screenHeigh / 4);
			ViewHolder viewHodler = null;

			// Inflates and tags a holder only for new rows; recycled views reuse the ImageView
			// found the first time.
			if (convertview == null) {
				viewHodler = new ViewHolder();
				convertview = LayoutInflater.from(mContext).inflate(
						R.layout.yhkp_imagelist_item, null);
				viewHodler.item_image = (ImageView) convertview
						.findViewById(R.id.item_image);
				convertview.setTag(viewHodler);
			} else {
				viewHodler = (ViewHolder) convertview.getTag();
			}

			viewHodler.item_image.setLayoutParams(params);

			file_url = "file://" + file_url;
			LogUtil.i("cxm", "file_url=" + file_url);
			imageLoader
					.displayImage(file_url, viewHodler.item_image, options);

			return convertview;
		}

		private class ViewHolder {
			ImageView item_image;
		}

	}

	@Override
	public void onClick(View arg0) {

	}
}
