/*
 * Lists beacons, one row each, from a list the caller replaces as a whole after each scan.
 */
package com.fendetro.zs119.chongqing.activity.yjts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.fendetro.zs119.chongqing.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of the beacons heard in the last scan: uuid, major, minor.
 */
public class BeaconAdapter extends BaseAdapter {

	private List<Beacon> beacons = new ArrayList<Beacon>();
	private Activity activity;

	public BeaconAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Copies the given beacons into the adapter's own list, so later changes to the caller's
	 * collection show only on the next call. An empty collection clears every row.
	 */
	public void replaceWith(Collection<Beacon> newBeacons) {
		beacons.clear();
		beacons.addAll(newBeacons);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beacons.size();
	}

	@Override
	public Beacon getItem(int position) {
		return beacons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows are reused when the list offers one. A fresh row is inflated without a parent, so
		// layout params from the list are not applied.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.device_item, null);
		}
		Beacon beacon = beacons.get(position);
		((TextView) view.findViewById(R.id.uuid)).setText(beacon.getProximityUUID());
		((TextView) view.findViewById(R.id.major)).setText(String.valueOf(beacon.getMajor()));
		((TextView) view.findViewById(R.id.minor)).setText(String.valueOf(beacon.getMinor()));
		return view;
	}
}
