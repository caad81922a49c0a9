/*
 * Binds a list of ZlzkBeanData issues to list rows that show a cover picture, a title and a
 * yyyy-MM-dd date. The adapter keeps its own list: setData replaces its contents and addData
 * appends a page, and both call notifyDataSetChanged so the ListView asks again through getCount
 * and getView. getView reuses recycled rows through a ViewHolder kept in the row's tag, and the
 * shared ImageLoader fills the cover with the options built in the constructor.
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
import com.fendetro.zs119.chongqing.bean.ZlzkBeanData;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 专栏专刊期刊列表：封面、标题、日期
 */
public class ZlzkAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy of the rows, so later changes to a list handed to setData or addData
	 * don't reach the ListView without a refresh.
	 */
	private ArrayList<ZlzkBeanData> list = new ArrayList<ZlzkBeanData>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ZlzkAdapter(Context context, ImageLoader imageLoader, SharedPreferencesUtil spUtil) {
		this.context = context;
		this.imageLoader = imageLoader;
		// The same default picture is shown while the cover loads, when its address is empty and
		// when loading fails.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.list_item_default_img)
				.showImageOnFail(R.drawable.list_item_default_img)
				.showStubImage(R.drawable.list_item_default_img).build();
	}

	/**
	 * Clears and then copies every row, so handing in an empty list empties the screen.
	 */
	public void setData(ArrayList<ZlzkBeanData> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<ZlzkBeanData> list) {
		// A null or empty page is ignored without a redraw, so loading past the last page leaves
		// the rows as they are.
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
		// The row's position is its id, so ids are stable only until the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZlzkBeanData info = list.get(position);
		ViewHolder holder;
		// Only a new row is inflated and looked up; a recycled row brings its holder back from its
		// tag, which saves findViewById on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xfzk_listitem, null);
			holder.image = (ImageView) convertView.findViewById(R.id.xfzk_image);
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(info.getTitle());
		// Appending "000" multiplies the time text by 1000, so create_time "1400000000" is
		// formatted as 1400000000000.
		holder.time.setText(PublicUtil.timeStamp2DateFormatString(info.getCreate_time() + "000", "yyyy-MM-dd"));
		// Asked for on every bind, reused rows included, so the stub image replaces the previous
		// row's cover until this one arrives.
		imageLoader.displayImage(info.getPic(), holder.image, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView title;
		TextView time;
	}
}
