/*
 * Shows a notice's details as key/value rows, rendering each value as HTML.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.GgtzListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a notice's detail: the key and its value, rendered as HTML (the result is coloured).
 */
public class GgtzDetailListAdapter extends BaseAdapter {

	private List<GgtzListBean> list = new ArrayList<GgtzListBean>();
	private Context context;

	public GgtzDetailListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<GgtzListBean> list) {
		// Keeps the caller's list itself rather than a copy, so later changes to it appear on the
		// next redraw. The list must be non-null because getCount reads its size.
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ggtz_detaillist_item, null);
		}
		// Values go through Html.fromHtml, so markup such as colour tags takes effect and entities
		// are decoded, while plain text shows as is.
		GgtzListBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.ggtz_detaillist_key)).setText(bean.getKey());
		((TextView) convertView.findViewById(R.id.ggtz_detaillist_value)).setText(Html.fromHtml(bean.getValue()));
		return convertView;
	}
}
