/*
 * Shows one screen: a layout whose WebView opens the address UrlUtil gives for the training
 * booking page.
 */
package com.fendetro.zs119.chongqing.fragment.klxf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.util.UrlUtil;

/**
 * 培训预约：服务器的消防培训预约页
 */
public class BeiJingYuYueFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.klxf_beijingyuyue_layout, container, false);
		((WebView) rootView.findViewById(R.id.klxf_beijing_webview)).loadUrl(UrlUtil.getBeiJingYuYueUrl());
		return rootView;
	}
}
