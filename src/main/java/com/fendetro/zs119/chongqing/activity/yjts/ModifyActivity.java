/*
 * Shows the uuid, major and minor of one beacon passed in the intent.
 */
package com.fendetro.zs119.chongqing.activity.yjts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.fendetro.zs119.chongqing.R;

/**
 * One beacon picked from the list: its uuid, major and minor.
 */
public class ModifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		// The caller must put a Beacon parcelable under "beacon", since the lines below read it
		// without a check.
		Beacon beacon = getIntent().getParcelableExtra("beacon");
		((TextView) findViewById(R.id.uuid)).setText(beacon.getProximityUUID());
		((TextView) findViewById(R.id.major)).setText(String.valueOf(beacon.getMajor()));
		((TextView) findViewById(R.id.minor)).setText(String.valueOf(beacon.getMinor()));
	}
}
