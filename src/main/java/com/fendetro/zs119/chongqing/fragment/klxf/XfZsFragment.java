/*
 * Shows three rows that each open a different screen: the first row opens XfZsActivity, the second
 * HzJxActivity and the third DmxtActivity. The shared helper open attaches one click listener per
 * row and starts that row's activity.
 */
package com.fendetro.zs119.chongqing.fragment.klxf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.klxf.DmxtActivity;
import com.fendetro.zs119.chongqing.activity.klxf.HzJxActivity;
import com.fendetro.zs119.chongqing.activity.klxf.XfZsActivity;

/**
 * 消防学堂·消防知识：消防常识、火灾教训、动漫学堂三个栏目
 */
public class XfZsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.xfzspx_layout, container, false);
		open(rootView, R.id.xfzspx_rl_01, XfZsActivity.class);
		open(rootView, R.id.xfzspx_rl_02, HzJxActivity.class);
		open(rootView, R.id.xfzspx_rl_03, DmxtActivity.class);
		return rootView;
	}

	/**
	 * The screen parameter is final because the anonymous listener holds on to it until the click.
	 */
	private void open(View rootView, int id, final Class<?> screen) {
		rootView.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}
}
