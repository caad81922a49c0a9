// Stand-in for the AprilBrother beacon SDK (not served): one iBeacon heard by BeaconManager: its advertised uuid, major, minor and measured power, the rssi it was heard at and the distance worked out from both.
package com.aprilbrother.aprilbrothersdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable {

	private final String macAddress;
	private final String proximityUUID;
	private final int major;
	private final int minor;
	private final int measuredPower;
	private final int rssi;

	public Beacon(String macAddress, String proximityUUID, int major, int minor, int measuredPower, int rssi) {
		this.macAddress = macAddress;
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getProximityUUID() {
		return proximityUUID;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	/** Metres, by the free-space path-loss model: measuredPower is the rssi at 1 m. */
	public double getDistance() {
		return Math.pow(10.0, (measuredPower - rssi) / 20.0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(macAddress);
		dest.writeString(proximityUUID);
		dest.writeInt(major);
		dest.writeInt(minor);
		dest.writeInt(measuredPower);
		dest.writeInt(rssi);
	}

	public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {
		@Override
		public Beacon createFromParcel(Parcel in) {
			return new Beacon(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
		}

		@Override
		public Beacon[] newArray(int size) {
			return new Beacon[size];
		}
	};
}
