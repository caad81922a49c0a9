// Stand-in for the AprilBrother beacon SDK (not served): a device client handing on to Android's Bluetooth LE scanner; while ranging it reads iBeacon advertisements (Apple manufacturer data 0x004C, type 0x02 0x15) and every second reports the beacons heard in that second to the ranging listener, on the main thread.
package com.aprilbrother.aprilbrothersdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BeaconManager {

	private static final long REPORT_PERIOD_MS = 1000;

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	private final Context context;
	private final BluetoothAdapter adapter;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Beacon> heard = new LinkedHashMap<String, Beacon>();
	private RangingListener rangingListener;
	private Region region;
	private BluetoothLeScanner scanner;

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			Beacon beacon = parse(result);
			if (beacon != null && region != null && region.matches(beacon)) {
				synchronized (heard) {
					heard.put(beacon.getMacAddress(), beacon);
				}
			}
		}
	};

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			List<Beacon> beacons;
			synchronized (heard) {
				beacons = new ArrayList<Beacon>(heard.values());
				heard.clear();
			}
			if (rangingListener != null) {
				rangingListener.onBeaconsDiscovered(region, beacons);
			}
			mainHandler.postDelayed(this, REPORT_PERIOD_MS);
		}
	};

	public BeaconManager(Context context) {
		this.context = context.getApplicationContext();
		BluetoothManager bluetooth = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = bluetooth == null ? null : bluetooth.getAdapter();
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	/** Bluetooth 4.0 (LE) is present. */
	public boolean hasBluetooth() {
		return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled() {
		return adapter != null && adapter.isEnabled();
	}

	/** There is no separate service here: the callback follows on the main thread. */
	public void connect(final ServiceReadyCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onServiceReady();
			}
		});
	}

	public void startRanging(Region region) throws RemoteException {
		stopRanging(this.region);
		BluetoothLeScanner leScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
		if (leScanner == null) {
			throw new RemoteException("Bluetooth LE scanner unavailable");
		}
		try {
			leScanner.startScan(scanCallback);
		} catch (SecurityException e) {
			throw new RemoteException(e.getMessage());
		}
		this.region = region;
		scanner = leScanner;
		mainHandler.postDelayed(report, REPORT_PERIOD_MS);
	}

	public void stopRanging(Region region) throws RemoteException {
		mainHandler.removeCallbacks(report);
		if (scanner != null) {
			try {
				scanner.stopScan(scanCallback);
			} catch (SecurityException | IllegalStateException e) {
				throw new RemoteException(e.getMessage());
			} finally {
				scanner = null;
				synchronized (heard) {
					heard.clear();
				}
			}
		}
	}

	public void disconnect() {
		try {
			stopRanging(region);
		} catch (RemoteException e) {
			// the scan is gone either way
		}
	}

	/** An iBeacon frame: 0x02 0x15, 16-byte uuid, 2-byte major, 2-byte minor, signed tx power at 1 m. */
	private static Beacon parse(ScanResult result) {
		if (result.getScanRecord() == null) {
			return null;
		}
		byte[] d = result.getScanRecord().getManufacturerSpecificData(0x004C);
		if (d == null || d.length < 23 || d[0] != 0x02 || d[1] != 0x15) {
			return null;
		}
		StringBuilder hex = new StringBuilder();
		for (int i = 2; i < 18; i++) {
			hex.append(String.format(Locale.US, "%02X", d[i] & 0xff));
			if (i == 5 || i == 7 || i == 9 || i == 11) {
				hex.append('-');
			}
		}
		int major = ((d[18] & 0xff) << 8) | (d[19] & 0xff);
		int minor = ((d[20] & 0xff) << 8) | (d[21] & 0xff);
		return new Beacon(result.getDevice().getAddress(), hex.toString(), major, minor, d[22], result.getRssi());
	}
}
