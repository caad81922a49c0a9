/*
 * Renders news rows with a title, a date and a thumbnail. The title is gray when spUtil reports
 * the item's newid as read and black otherwise. The shared ImageLoader loads pic_small into the
 * row with options built once in the constructor: images are cached on disk, and the default list
 * drawable shows while loading, for an empty URI and on failure. setData replaces the rows and
 * addData appends non-empty batches, and each one redraws the list.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FireControlAdapter extends BaseAdapter {
	
	private ArrayList<NewsBeanData> list;
	private Context context;
	private static final String TAG = "LawInfomationAdapter";
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Gives the read state looked up on each bind to choose the title color.
	 */
	private com.fendetro.zs119.chongqing.util.SharedPreferencesUtil spUtil;

	public FireControlAdapter(Context context, ImageLoader imageLoader, com.fendetro.zs119.chongqing.util.SharedPreferencesUtil spUtil) {

		this.context = context;
		this.imageLoader = imageLoader;

		options = new DisplayImageOptions.Builder().
				cacheOnDisc().showImageForEmptyUri(R.drawable.list_item_default_img).
				showImageOnFail(R.drawable.list_item_default_img).
				showStubImage(R.drawable.list_item_default_img).
				build();

		list = new ArrayList<NewsBeanData>();
		
		this.spUtil = spUtil;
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

	/**
	 * A null list makes addAll throw; there is no early return as in addData.
	 */
	public void setData(ArrayList<NewsBeanData> list){

		if (this.list == null) {
			this.list = new ArrayList<NewsBeanData>();
		}
		
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty batch leaves the rows unchanged and skips the redraw.
	 */
	public void addData(ArrayList<NewsBeanData> list){

		if (list == null) {
			return;
		}
		
		if (list.size() == 0) {
			return;
		}
		
		if (this.list == null) {
			this.list = new ArrayList<NewsBeanData>();
		}
		
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NewsBeanData info = list.get(position);
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.fire_control_list_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title_text);
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo_image);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_text);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String newid = info.getNewid();
		// A color is set in both branches because a recycled row keeps the color of the item it
		// showed before.
		if (spUtil.getReadedNews(newid)) {
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_gray));
		}else{
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_black));
		}
		
		viewHolder.title.setText(info.title);
		viewHolder.time.setText(formTime(info.createtime));

		// Each bind starts a load for the recycled ImageView. The stub drawable covers it until
		// this row's picture arrives, so the previous row's image is not left showing.
		imageLoader.displayImage(info.pic_small, viewHolder.photo, options);

		return convertView;
	}

	/**
	 * Passes createtime unchanged to PublicUtil with the pattern "yyyy.MM.dd"; no "000" is
	 * appended as LawInfomationAdapter does.
	 */
	private String formTime(String time) {
		
		return PublicUtil.TimeStamp2Date(time, "yyyy.MM.dd");
	}

	public class ViewHolder {
		

		ImageView photo;
		
		TextView title;

		TextView time;
	}
}
