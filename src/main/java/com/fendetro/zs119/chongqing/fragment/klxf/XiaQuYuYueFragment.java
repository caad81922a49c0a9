/*
 * Shows one screen: a layout whose WebView opens the address UrlUtil gives for the local training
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
 * 辖区培训预约：服务器按培训类别列出的预约页
 */
public class XiaQuYuYueFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.klxf_xiaquyuyue_layout, container, false);
		((WebView) rootView.findViewById(R.id.klxf_xiaqu_webview)).loadUrl(UrlUtil.getXiaQuYuYueUrl());
		return rootView;
	}
}
