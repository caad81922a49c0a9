/*
 * Shows a two-button screen: the first starts GameStartActivity, and the second opens
 * YyJdWebPageLoader with an xf_type extra naming the booking of a local fire brigade training.
 */
package com.fendetro.zs119.chongqing.fragment.klxf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.GameStartActivity;
import com.fendetro.zs119.chongqing.activity.klxf.YyJdWebPageLoader;

/**
 * 消防学堂·消防培训：手机小游戏，预约辖区内消防中队培训
 */
public class XfPeiXunFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.klxf_peixun_dialog, container, false);
		rootView.findViewById(R.id.klxf_dialog_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() serves as the Intent's Context; clicks only happen while the
				// fragment's view is shown.
				startActivity(new Intent(getActivity(), GameStartActivity.class));
			}
		});
		rootView.findViewById(R.id.klxf_dialog_btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), YyJdWebPageLoader.class);
				// The target screen reads this xf_type text, so changing the string changes what
				// the receiver gets.
				intent.putExtra("xf_type", "预约辖区内消防中队培训");
				startActivity(intent);
			}
		});
		return rootView;
	}
}
