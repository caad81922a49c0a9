/*
 * Shows system messages with a title, a date and content. Rows are appended page by page with
 * addItem and emptied with clearItem.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.InfoBean;

import java.util.ArrayList;

/**
 * 系统消息列表：标题、日期、内容
 */
public class InfoSystemAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<InfoBean> dataList = new ArrayList<InfoBean>();

	public InfoSystemAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Appends to the rows already shown, so callers wanting a fresh list call clearItem first. The
	 * argument must not be null.
	 */
	public void addItem(ArrayList<InfoBean> items) {
		dataList.addAll(items);
		notifyDataSetChanged();
	}

	public void clearItem() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public InfoBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once when a row is inflated and kept in its tag, so reused rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.info_system_adapter, null);
			holder = new ViewHolder();
			holder.system_title = (TextView) convertView.findViewById(R.id.system_title);
			holder.system_date = (TextView) convertView.findViewById(R.id.system_date);
			holder.system_content = (TextView) convertView.findViewById(R.id.system_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoBean bean = dataList.get(position);
		holder.system_title.setText(bean.getTitle());
		// An empty createtime shows no date. Otherwise the raw value goes to
		// PublicUtil.TimeStamp2Date without the "000" suffix the other adapters add.
		holder.system_date.setText(TextUtils.isEmpty(bean.getCreatetime()) ? "" : PublicUtil.TimeStamp2Date(bean.getCreatetime(), "yyyy.MM.dd"));
		holder.system_content.setText(bean.getContent());
		return convertView;
	}

	/**
	 * Caches one row's three text views.
	 */
	private class ViewHolder {
		TextView system_title;
		TextView system_date;
		TextView system_content;
	}
}
