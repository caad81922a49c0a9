/*
 * Shows a video list with a thumbnail loaded through the shared ImageLoader, the video name and
 * the publish date.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.VideoBean;
import com.lanbelia.android.utils.PublicUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 视频列表：缩略图、视频名称、发布日期
 */
public class LawVideoListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();

	public LawVideoListAdapter(Context context, ImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		// The default picture is shown while loading, for an empty URI and on failure. Loaded
		// images are also cached on disc.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.list_item_default_img)
				.showImageOnFail(R.drawable.list_item_default_img).showStubImage(R.drawable.list_item_default_img)
				.cacheOnDisc().build();
	}

	public void setData(ArrayList<VideoBean> videoBeans) {
		// Keeps the caller's list itself rather than a copy, and it must be non-null because
		// getCount reads its size.
		this.videoBeans = videoBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return videoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the list's layout
			// params.
			convertView = inflater.inflate(R.layout.lawvideo_list_item, parent, false);
		}
		// createtime is taken to be in seconds, and "000" makes it milliseconds for the formatter.
		// A reused row is handed the new item's URL and fields.
		VideoBean video = videoBeans.get(position);
		((TextView) convertView.findViewById(R.id.lawvideo_list_item_title)).setText(video.getVideo_name());
		((TextView) convertView.findViewById(R.id.lawvideo_list_item_time)).setText(
				PublicUtil.timeStamp2DateFormatString(video.getCreatetime() + "000", "yyyy-MM-dd"));
		imageLoader.displayImage(video.getPic_small(),
				(ImageView) convertView.findViewById(R.id.lawvideo_list_item_video_pic), options);
		return convertView;
	}
}
