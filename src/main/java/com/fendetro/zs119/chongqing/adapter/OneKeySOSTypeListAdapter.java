/*
 * Shows rescue types as rows with a delete button that is shown or hidden for all rows together. A
 * tap on delete passes the row's type string to the registered callback, which does the removing.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 救援类别列表：内置类别不显示删除按钮，自定义类别可删除。
 */
public class OneKeySOSTypeListAdapter extends BaseAdapter {

	/**
	 * Told which type's delete was tapped. The adapter itself does not remove the row.
	 */
	public interface AdapterCallBack {
		void onDeleteBtnClick(String type);
	}

	private Activity mContext;
	private List<String> list = new ArrayList<String>();
	/**
	 * Applies to all rows at their next bind. showDeleteBtn does not refresh the list, so setData
	 * or notifyDataSetChanged must follow.
	 */
	private boolean showDelete = false;
	private AdapterCallBack callBack;

	public OneKeySOSTypeListAdapter(Activity mContext) {
		this.mContext = mContext;
	}

	public void showDeleteBtn(boolean show) {
		showDelete = show;
	}

	// 复制一份，传入的可能是 Arrays.asList 的定长列表
	public void setData(List<String> data) {
		list = new ArrayList<String>(data);
		notifyDataSetChanged();
	}

	public void setAdapterCallBack(AdapterCallBack callBack) {
		this.callBack = callBack;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.onekeysos_typelist_item, parent, false);
		}
		final String type = list.get(position);
		((TextView) convertView.findViewById(R.id.onekeysos_typelist_item_typename)).setText(type);
		ImageView delete = (ImageView) convertView.findViewById(R.id.onekeysos_typelist_item_delete);
		delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback registered, tapping delete does nothing.
				if (callBack != null) {
					callBack.onDeleteBtnClick(type);
				}
			}
		});
		return convertView;
	}
}
