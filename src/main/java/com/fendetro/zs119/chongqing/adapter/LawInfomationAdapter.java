/*
 * Renders news rows like FireControlAdapter: a title colored by read state, a date and a
 * thumbnail. It also marks video items with an icon and a duration label. is_video controls the
 * icon, and video_duration, a whole number of seconds, is turned into hours, minutes and seconds
 * text by getDuration. setData replaces the rows and addData appends non-empty batches, and each
 * one notifies the list view.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LawInfomationAdapter extends BaseAdapter {
	
	private ArrayList<NewsBeanData> list;
	private Context context;
	private static final String TAG = "LawInfomationAdapter";
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private com.fendetro.zs119.chongqing.util.SharedPreferencesUtil spUtil;

	public LawInfomationAdapter(Context context, ImageLoader imageLoader, com.fendetro.zs119.chongqing.util.SharedPreferencesUtil spUtil ) {

		this.context = context;
		this.imageLoader = imageLoader;

		options = new DisplayImageOptions.Builder().
				
		cacheOnDisc().
		showImageForEmptyUri(R.drawable.list_item_default_img).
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
	 * A null argument makes addAll throw.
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
	 * A null or empty batch returns before any change or redraw.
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
		
		// Logs each bound item's id and title.
		LogUtil.i("cxm", "itemId=="+info.getNewid()+",title="+info.getTitle());
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.lawinfo_list_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title_text);
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo_image);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_text);
			viewHolder.duration_text = (TextView) convertView.findViewById(R.id.duration_text);
			viewHolder.is_video = (ImageView) convertView.findViewById(R.id.img_is_video);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String newid = info.getNewid();
		// Both branches set a color because recycled rows carry over the last color they were
		// given.
		if (spUtil.getReadedNews(newid)) {
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_gray));
		}else{
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_black));
		}
		
		viewHolder.title.setText(info.title);
		viewHolder.time.setText(formTime(info.createtime));

		// With an empty pic_small the options show the default image in place of the row's
		// previous picture.
		imageLoader.displayImage(info.pic_small, viewHolder.photo, options);
		
		
		// "1" shows the icon, and shows the duration only if one is given. "0" hides both. A null,
		// empty or any other value touches neither view, so a recycled row keeps the visibility it
		// had before.
		if (!TextUtils.isEmpty(info.is_video)) {
			
			if (info.is_video.equals("1")) {
				viewHolder.is_video.setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(info.getVideo_duration())) {
					// A non-numeric duration makes parseInt throw NumberFormatException.
					int duration = Integer.parseInt(info.getVideo_duration());
					viewHolder.duration_text.setVisibility(View.VISIBLE);
					viewHolder.duration_text.setText(getDuration(duration));
				}else{
					viewHolder.duration_text.setVisibility(View.GONE);
				}
			}else if (info.is_video.equals("0")) {
				viewHolder.is_video.setVisibility(View.GONE);
				viewHolder.duration_text.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	// 如果小于1小时，则显示为：<mm>分<ss>秒
	// 如果大于1小时，则显示为：<hh>时<mm>分<ss>秒
	private String getDuration(int second) {
	
		//除去整时后剩余的秒数
		int temp = second % 3600;
		//时
		int h=0;
		//分
		int d = 0;
		//秒
		int s = 0;
		// From one hour up, the hours come from the division and the minutes and seconds from the
		// remainder. For 3725, temp is 125, so h=1, d=2 and s=5.
		if (second >= 60 * 60) {
			//几个小时 余 temp,取得几个小时
			h = second / 3600;
			// A remainder under 60 seconds goes straight to s. For 3605, temp is 5, which gives
			// h=1, d=0 and s=5.
			if(temp!= 0)
			{
			//说明有余
			if(temp>=60)
			{
			//说明还够 1分钟
			//计算几分
			d = temp / 60;
			//剩余秒时
			if (temp % 60 != 0)
			{
			s = temp % 60;
		}
		}else
		{
		//不够1分钟
		s = temp;
		}
		}
		} else {
		//取得几分
		d = second / 60;
		//剩余秒时
		if (second % 60 != 0)
		{
		s = second % 60;
		}
		}
		// The zero parts decide the form. 125 gives "2分5秒" and 45 gives "0分45秒". 3605 gives
		// "1时5秒", with the zero minutes dropped. 7200 gives "2时0秒".
		if (h == 0) {
		return d + "分" + s + "秒";
		} else if (d == 0) {
		return h + "时" + s + "秒";
		} else {
		return h + "时" + d + "分" + s + "秒";
		}
	}

	/**
	 * Appending "000" to the text multiplies the value by 1000, so "1500000000" is passed on as
	 * "1500000000000" and formatted as "yyyy-MM-dd".
	 */
	private String formTime(String time) {
		
		return PublicUtil.timeStamp2DateFormatString(time + "000", "yyyy-MM-dd");
	}

	/**
	 * Caches the video icon, thumbnail, title, date and duration views once for each inflated row.
	 */
	public class ViewHolder {
		

		ImageView is_video;
		
		ImageView photo;
		
		TextView title;

		TextView time;
		
		TextView duration_text;
	}
}
