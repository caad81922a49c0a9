// Stand-in for the Baidu location SDK (not served): a device client handing on to Android's LocationManager (last known fix, location updates) and Geocoder (address); fixes reach the registered listeners on the main thread while the client is started.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final LocationManager manager;
	private final Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			resolve(location);
		}
	};

	public LocationClient(Context context) {
		Context app = context.getApplicationContext();
		manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(app);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
			} catch (SecurityException e) {
				// no location permission: this provider gives nothing
			}
		}
		requestLocation();
	}

	public void stop() {
		started = false;
		manager.removeUpdates(updates);
	}

	/** Delivers the newest fix the providers hold; returns 1 when the client is not started, else 0. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		Location best = null;
		for (String provider : providers()) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (SecurityException e) {
				// no location permission: this provider gives nothing
			}
		}
		if (best != null) {
			resolve(best);
		}
		return 0;
	}

	private List<String> providers() {
		List<String> result = new ArrayList<String>();
		for (String provider : manager.getProviders(true)) {
			// the passive provider only repeats the others' fixes
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider) && (option.openGps || !LocationManager.GPS_PROVIDER.equals(provider))) {
				result.add(provider);
			}
		}
		return result;
	}

	/** Looks up the address when the option asks for it, then delivers on the main thread. */
	private void resolve(final Location fix) {
		if (!"all".equals(option.addrType) || !Geocoder.isPresent()) {
			deliver(fix, null);
		} else if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(List<Address> addresses) {
					deliver(fix, addresses);
				}

				@Override
				public void onError(String errorMessage) {
					deliver(fix, null);
				}
			});
		} else {
			new Thread() {
				@Override
				public void run() {
					List<Address> addresses = null;
					try {
						addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
					} catch (IOException e) {
						// no address service reachable: the fix goes out without an address
					}
					deliver(fix, addresses);
				}
			}.start();
		}
	}

	private void deliver(final Location fix, List<Address> addresses) {
		String addr = null;
		if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
			addr = addresses.get(0).getAddressLine(0);
		}
		final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), addr);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				if (option.scanSpan < 1000) {
					manager.removeUpdates(updates);
				}
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
