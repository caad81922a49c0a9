/*
 * Shows notice search results. setData replaces the rows and addData appends a further page, and
 * each row shows a name, a date and a result.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.GgtzBean;
import com.lanbelia.android.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the notice search: the project, unit or fire object's name, the closing date and the result.
 */
public class GgtzSearchListAdapter extends BaseAdapter {

	private List<GgtzBean> list = new ArrayList<GgtzBean>();
	private Context context;

	public GgtzSearchListAdapter(Context context) {
		this.context = context;
	}

	/** Replaces the rows; null clears them. */
	public void setData(List<GgtzBean> list) {
		// Clears the rows first and then reuses addData, so null leaves the list empty but still
		// refreshes it.
		this.list.clear();
		addData(list);
	}

	public void addData(List<GgtzBean> list) {
		// Null adds nothing, yet the list is still notified so that a preceding clear is shown.
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GgtzBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ggtz_searchlist_item, null);
		}
		GgtzBean bean = list.get(position);
		// The title is the first non-empty of xmmc and dwmc, falling back to hzsgdx even when that
		// is empty too. The date field holds seconds, and "000" is appended to turn it into
		// milliseconds, so "1500000000" becomes "1500000000000"; an empty value shows a blank
		// date.
		String title = !TextUtils.isEmpty(bean.getXmmc()) ? bean.getXmmc()
				: !TextUtils.isEmpty(bean.getDwmc()) ? bean.getDwmc() : bean.getHzsgdx();
		((TextView) convertView.findViewById(R.id.ggtz_searchlist_title)).setText(title);
		((TextView) convertView.findViewById(R.id.ggtz_searchlist_date)).setText(TextUtils.isEmpty(bean.getBjsj()) ? ""
				: PublicUtil.timeStamp2DateFormatString(bean.getBjsj() + "000", "yyyy-MM-dd"));
		((TextView) convertView.findViewById(R.id.ggtz_searchlist_state)).setText(bean.getResult());
		return convertView;
	}
}
