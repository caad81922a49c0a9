/*
 * Lists phone contacts, each with an add button. Tapping it stores that contact in the emergency
 * slot set through setBeanPosition. On success the hosting activity closes; otherwise a toast says
 * the contact is already added.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.LianXiRenBean;
import com.fendetro.zs119.chongqing.util.LianXiRenUtil;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表：点“添加”把联系人存入 beanPosition 位置，成功后关闭选择界面。
 */
public class OneKeySOSLianXiRenListAdapter extends BaseAdapter {

	private Activity mContext;
	private SharedPreferencesUtil spUtil;
	private List<LianXiRenBean> list = new ArrayList<LianXiRenBean>();
	/**
	 * Index of the emergency slot the picked contact goes into. It should be set before rows are
	 * tapped, and it defaults to 0.
	 */
	private int beanPosition;

	public OneKeySOSLianXiRenListAdapter(Activity mContext) {
		this.mContext = mContext;
		spUtil = SharedPreferencesUtil.getInstance(mContext);
	}

	public void setBeanPosition(int beanPosition) {
		this.beanPosition = beanPosition;
	}

	// 复制一份：调用方随后会在后台清空并重填它传入的列表
	public void setData(List<LianXiRenBean> data) {
		// The copy is made at call time, so the argument must not be null.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.onekeysos_lianxirenlist_item, parent, false);
		}
		// Each bind captures this row's bean in a new listener, so a reused row adds the contact
		// it now shows.
		final LianXiRenBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.onekeysos_lianxirenlist_item_lianxirenname))
				.setText(bean.getName() + "\n" + bean.getTelNum());
		convertView.findViewById(R.id.onekeysos_lianxirenlist_item_addlianxiren).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// LianXiRenUtil.add is given the stored-preferences helper, the slot and
						// the contact. A true result closes the picker, and a false one is
						// reported to the user as already added.
						if (LianXiRenUtil.add(spUtil, beanPosition, bean)) {
							mContext.finish();
						} else {
							ToastAlone.show(mContext, "该联系人已添加！");
						}
					}
				});
		return convertView;
	}
}
