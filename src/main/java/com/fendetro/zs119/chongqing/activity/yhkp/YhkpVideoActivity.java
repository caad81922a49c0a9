/*
 * Scans a video folder on a background thread and shows what it finds in a grid whose fixed first
 * cell opens the recorder. Each subfolder of Constant.VIDEO_DIR becomes one VideoDirBean with the
 * folder path, an .mp4 path and size, and a .png or .jpg thumbnail path. The scan fills
 * mVideoDirBean and then posts SCAN_OK, and the handler closes the progress dialog and loads the
 * adapter. A grid position n above zero stands for list entry n-1, both when drawing and when an
 * item is picked. A bean returned by the recorder under request 120 is handed back to the caller
 * in the same way as one picked from the grid.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.VideoDirBean;
import com.fendetro.zs119.chongqing.util.FileUtils;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加隐患时，录入/选择本地视频
 * 
 */
public class YhkpVideoActivity extends LanbeliaBaseActivity {

	/**
	 * Lists locally stored videos as a grid whose first cell records a new one; the chosen or
	 * recorded video is returned as a VideoDirBean under "video_bean" with RESULT_OK.
	 */
	private TitleLayout video_title;
	private GridView video_gridview;
	
	/**
	 * Shown while the scan runs and dismissed in the SCAN_OK handler.
	 */
	private ProgressDialogUtil dialogUtil;
	
	/**
	 * The same placeholder image is shown while loading, for an empty URI and on failure, and
	 * thumbnails are cached on disk.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Message code the scan thread sends when it ends, whether or not it found any video.
	 */
	private static final int SCAN_OK = 10;
	
	@Override
	protected void initView() {
		setContentView(R.layout.yhkp_video_layout);
		video_title = (TitleLayout) findViewById(R.id.video_title);
		video_gridview = (GridView) findViewById(R.id.video_gridview);
	}

	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(mContext);
		video_title.setTitleName("视频");
		video_title.setLeft1(R.drawable.selector_btn_back);
		video_title.setLeft1Show(true);
		video_title.setRight1Show(true);

		mVideoDirBean = new ArrayList<VideoDirBean>();

		videoGridAdapter = new VideoGridAdapter();
		video_gridview.setAdapter(videoGridAdapter);
		options = new DisplayImageOptions.Builder().cacheOnDisc().showImageForEmptyUri(R.drawable.imgbg).showImageOnFail(R.drawable.imgbg)
				.showStubImage(R.drawable.imgbg).build();
		// Runs last because the scan thread adds to mVideoDirBean and the handler uses dialogUtil
		// and videoGridAdapter, all created above.
		getVideoFiles();
	}

	/**
	 * 获取视频文件夹及视频
	 */
	private void getVideoFiles() {
		dialogUtil.showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				VideoDirBean videoBean;
				String video_main_path = Constant.VIDEO_DIR;
				File video_main_file = new File(video_main_path);
				// If the main folder does not exist, nothing is listed and no toast appears, but
				// SCAN_OK is still sent.
				if (video_main_file.exists()) {
					File[] child_dir_listFiles = video_main_file.listFiles();
					if (child_dir_listFiles != null) {
						// Every entry in the folder, plain files included, is tried as a video
						// folder; listFiles gives null for a file, so such an entry keeps size 0
						// and is dropped.
						for (File childe_dir_file : child_dir_listFiles) {
							videoBean = new VideoDirBean();
							LogUtil.e("cxm", "childe_dir_file=" + childe_dir_file.getAbsolutePath());
							videoBean.setVideo_fa_path(childe_dir_file.getAbsolutePath());
							File[] listFiles = childe_dir_file.listFiles();
							if (listFiles != null) {
								for (File child_file : listFiles) {
									String child_name = child_file.getName();
									// When a folder holds several .mp4 or image files, the last
									// one listed wins, because each match overwrites the path set
									// before it.
									if (child_name.endsWith(".mp4")) {
										LogUtil.e("cxm", "mp4==" + child_name + ",length=" + child_file.length());
										videoBean.setVideo_size(child_file.length());
										videoBean.setVideo_path(child_file.getAbsolutePath());
									} else if(child_name.endsWith(".png")||child_name.endsWith(".jpg")) {
										LogUtil.e("cxm", "png==" + child_name);
										videoBean.setVideo_thumb_path(child_file.getAbsolutePath());
									}
								}
							}
							// Only folders with a non-empty .mp4 are kept: with no .mp4, or with a
							// 0-byte one, the size stays 0 and the folder is skipped.
							if(0L!=videoBean.getVideo_size()){
								mVideoDirBean.add(videoBean);
							}
						}
					} else {
						// This branch runs on the worker thread: the toast is shown on the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastAlone.show(mContext, "暂无视频，请拍摄视频！");
							}
						});
					}
				}
				// The list is filled on the worker thread and handed to the adapter only through
				// the handler on the main thread; setData copies it. It is sent whatever the scan
				// found, so the progress dialog always closes.
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCAN_OK:
				// 扫描文件完成
				dialogUtil.dismissProgressDialog();
				videoGridAdapter.setData(mVideoDirBean);
				break;
			}
		};
	};
	
	/**
	 * Filled only by the scan thread and read on the main thread after SCAN_OK; onItemClick
	 * indexes it directly, so its order must match the copy held by the adapter.
	 */
	ArrayList<VideoDirBean> mVideoDirBean = null;
	
	@Override
	protected void setListener() {
		video_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		video_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position==0)//跳转到录像页面
				{
					// If FileUtils.checkSDCard rejects the card, the tap does nothing further
					// here.
					if(FileUtils.checkSDCard(mContext)){
						Intent intent = new Intent(mContext, YhkpRecorderActivity.class);
						startActivityForResult(intent, 120);
					}
				}else{
					// Position 1 is the first scanned video, so one is subtracted for the record
					// cell at position 0.
					VideoDirBean videoDirBean = mVideoDirBean.get(position-1);
					LogUtil.e("cxm", "fa_path="+videoDirBean.getVideo_fa_path()+",video="+videoDirBean.getVideo_path()+",image="+videoDirBean.getVideo_thumb_path());
					Intent dataIntent = new Intent();
					Bundle dataBundle = new Bundle();
					dataBundle.putSerializable("video_bean", videoDirBean);
					dataIntent.putExtras(dataBundle);
					setResult(RESULT_OK, dataIntent);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled recording, or any result other than RESULT_OK, leaves this screen open.
		if(RESULT_OK==resultCode){
			switch (requestCode) {
			case 120:
				// The recorder's result must carry extras; if video_bean is null, the screen stays
				// open.
				Serializable serializableExtra = data.getExtras().getSerializable("video_bean");
				if(serializableExtra != null){
					VideoDirBean videoBean = (VideoDirBean) serializableExtra;
					Intent dataIntent = new Intent();
					Bundle dataBundle = new Bundle();
					dataBundle.putSerializable("video_bean", videoBean);
					dataIntent.putExtras(dataBundle);
					setResult(RESULT_OK, dataIntent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	VideoGridAdapter videoGridAdapter;
	
	class VideoGridAdapter extends BaseAdapter{
		/**
		 * With two view types the grid recycles record cells and video cells separately, so each
		 * getTag cast in getView gets the holder type stored for that cell type.
		 */
		final int VIEW_TYPE = 2;
		final int TYPE_1 = 0;
		final int TYPE_2 = 1;
		ArrayList<VideoDirBean> videoBeans;
		LayoutInflater inflater;
		
		public VideoGridAdapter(){
			videoBeans = new ArrayList<VideoDirBean>();
			inflater = LayoutInflater.from(YhkpVideoActivity.this);
		}
		public void setData(ArrayList<VideoDirBean> beans){
			if(beans!=null){
				videoBeans.clear();
				videoBeans.addAll(beans);
				notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			// One more than the list, for the record cell; with no videos the grid still shows
			// that one cell.
			return videoBeans.size()+1;
		}
		@Override
		public int getItemViewType(int position) {
			return position==0?TYPE_1:TYPE_2;
		}
		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}
		@Override
		public VideoDirBean getItem(int position) {
			return videoBeans.get(position-1);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoShowHolder showHolder = null;
			VideoRecordHolder recordHolder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_1:
					recordHolder = new VideoRecordHolder();
					convertView = inflater.inflate(R.layout.take_video, null);
					convertView.setTag(recordHolder);
					break;
				case TYPE_2:
					convertView = inflater.inflate(R.layout.video_grid_item,null);
					showHolder = new VideoShowHolder();
					showHolder.video_grid_image = (ImageView) convertView.findViewById(R.id.video_grid_image);
					convertView.setTag(showHolder);
					break;
				}
			} else {
				switch (type) {
				case TYPE_1:
					recordHolder = (VideoRecordHolder) convertView.getTag();
					break;
				case TYPE_2:
					showHolder = (VideoShowHolder) convertView.getTag();
					break;
				}
			}
			if(type==TYPE_2){
				VideoDirBean videoDirBean = getItem(position);
				imageLoader.displayImage("file://"+videoDirBean.getVideo_thumb_path(), showHolder.video_grid_image,
						options);
			}
			return convertView;
		}
		/**
		 * Empty because the record cell has no views to update.
		 */
		class VideoRecordHolder{
			
		}
		class VideoShowHolder{
			ImageView video_grid_image;
			
		}
	}
	
}
