/*
 * Switches one container among fragments registered by tag. addFragment records each tag's class
 * and arguments; onFragmentChanged detaches every other registered fragment and attaches or
 * creates the requested one in a single transaction. Detached fragments stay in the
 * FragmentManager with their instance and are reattached on later switches.
 */
package com.fendetro.zs119.chongqing.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 在一个容器中切换多个Fragment：按tag登记，切换时分离其他Fragment，首次显示时才创建
 */
public class FragmentChangeManager {

	private final FragmentActivity mActivity;
	private final int mContainerId;
	private final Map<String, Class<? extends Fragment>> mClasses = new LinkedHashMap<String, Class<? extends Fragment>>();
	private final Map<String, Bundle> mArgs = new LinkedHashMap<String, Bundle>();

	public FragmentChangeManager(FragmentActivity activity, int containerId) {
		mActivity = activity;
		mContainerId = containerId;
	}

	public void addFragment(String tag, Class<? extends Fragment> clss, Bundle args) {
		mClasses.put(tag, clss);
		mArgs.put(tag, args);
	}

	/** 显示tag对应的Fragment */
	public void onFragmentChanged(String tag) {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (String other : mClasses.keySet()) {
			Fragment fragment = fm.findFragmentByTag(other);
			if (!other.equals(tag) && fragment != null && !fragment.isDetached()) {
				ft.detach(fragment);
			}
		}
		// The tag must already be registered through addFragment. The fragment is created only on
		// its first display, using the arguments given at registration.
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null) {
			ft.add(mContainerId, Fragment.instantiate(mActivity, mClasses.get(tag).getName(), mArgs.get(tag)), tag);
		} else {
			ft.attach(fragment);
		}
		ft.commit();
		// Runs the commit at once, so the next switch's findFragmentByTag sees this switch's
		// result.
		fm.executePendingTransactions();
	}
}
