/*
 * Shows the emergency-contact slots loaded from stored preferences, one row each, labelled "联系人1",
 * "联系人2" and so on. An empty slot offers only the add icon. A filled slot shows name and number
 * with edit and delete. Edit and add both open OneKeySOSAddLianXiRenActivity with the slot index,
 * and delete clears the slot and reloads the list.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSAddLianXiRenActivity;
import com.fendetro.zs119.chongqing.bean.LianXiRenBean;
import com.fendetro.zs119.chongqing.util.LianXiRenUtil;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧急联系人的10个位置：空位可添加，已存的可修改或删除。
 */
public class OneKeySOSPersonListAdapter extends BaseAdapter {

	private Activity mContext;
	private SharedPreferencesUtil spUtil;
	private List<LianXiRenBean> list = new ArrayList<LianXiRenBean>();

	public OneKeySOSPersonListAdapter(Activity mContext) {
		this.mContext = mContext;
		spUtil = SharedPreferencesUtil.getInstance(mContext);
	}

	public void setData(List<LianXiRenBean> data) {
		// Takes a copy so the rows do not change when the caller's list does; the argument must be
		// non-null.
		list = new ArrayList<LianXiRenBean>(data);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.onekeysos_personlist_item, parent, false);
		}
		LianXiRenBean bean = list.get(position);
		// A slot counts as empty when its name is empty. The label is the index plus one, so
		// position 0 shows "联系人1".
		boolean empty = TextUtils.isEmpty(bean.getName());
		((TextView) convertView.findViewById(R.id.onekeysos_personlist_item_position)).setText("联系人" + (position + 1));
		((TextView) convertView.findViewById(R.id.onekeysos_personlist_item_name))
				.setText(empty ? "" : bean.getName() + "  " + bean.getTelNum());
		ImageView edit = (ImageView) convertView.findViewById(R.id.onekeysos_personlist_item_edit);
		ImageView delete = (ImageView) convertView.findViewById(R.id.onekeysos_personlist_item_delete);
		// Only the icon differs between empty and filled slots, and both open the same screen with
		// the slot index.
		edit.setImageResource(empty ? R.drawable.onekeysos_personadd : R.drawable.onekeysos_bianji_selector);
		// An empty slot has nothing to delete, so the button is removed from the layout.
		delete.setVisibility(empty ? View.GONE : View.VISIBLE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, OneKeySOSAddLianXiRenActivity.class);
				mIntent.putExtra("position", position);
				mContext.startActivity(mIntent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the slot is cleared in storage, the list is reloaded from there so the row
				// turns empty at once.
				LianXiRenUtil.delete(spUtil, position);
				setData(LianXiRenUtil.getList(spUtil));
			}
		});
		return convertView;
	}
}
