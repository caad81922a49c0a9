/*
 * Shows fire-knowledge articles with a thumbnail, title and date. setData replaces the rows and
 * addData appends pages. Whether a title is grey or black comes from the read flags in stored
 * preferences, looked up by news id each time a row is drawn.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 消防知识列表：缩略图、标题（已读为灰色）、日期
 */
public class XfzsInfoAdapter extends BaseAdapter {

	private ArrayList<NewsBeanData> list = new ArrayList<NewsBeanData>();
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Holds the read flags, looked up by each article's news id.
	 */
	private SharedPreferencesUtil spUtil;
	private DisplayImageOptions options;

	public XfzsInfoAdapter(Context context, ImageLoader imageLoader, SharedPreferencesUtil spUtil) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.spUtil = spUtil;
		// The default picture covers loading, empty URLs and failures, and loaded images are
		// cached on disc.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.list_item_default_img)
				.showImageOnFail(R.drawable.list_item_default_img)
				.showStubImage(R.drawable.list_item_default_img).build();
	}

	/**
	 * Copies into the adapter's own list, so the argument must be non-null and may change
	 * afterwards.
	 */
	public void setData(ArrayList<NewsBeanData> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<NewsBeanData> list) {
		// A null or empty page changes nothing and triggers no refresh.
		if (list == null || list.isEmpty()) {
			return;
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsBeanData info = list.get(position);
		ViewHolder holder;
		// Views are looked up once per inflated row and reused through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xfzsinfo_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo_image);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The colour is set on every bind because rows are reused; without it, a recycled row
		// would keep the previous article's grey or black.
		holder.title.setTextColor(context.getResources().getColor(
				spUtil.getReadedNews(info.getNewid()) ? R.color.color_gray : R.color.color_black));
		holder.title.setText(info.getTitle());
		// createtime is taken as seconds, and appending "000" gives milliseconds for the
		// formatter.
		holder.time.setText(PublicUtil.timeStamp2DateFormatString(info.getCreatetime() + "000", "yyyy-MM-dd"));
		// The thumbnail loads asynchronously with the shared options, and reused rows get the
		// current item's URL.
		imageLoader.displayImage(info.getPic_small(), holder.photo, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView photo;
		TextView title;
		TextView time;
	}
}
