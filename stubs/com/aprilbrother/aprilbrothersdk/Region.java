// Stand-in for the AprilBrother beacon SDK (not served): which beacons to range; a null uuid, major or minor matches any.
package com.aprilbrother.aprilbrothersdk;

public class Region {

	final String identifier;
	final String proximityUUID;
	final Integer major;
	final Integer minor;

	public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
		this.identifier = identifier;
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
	}

	boolean matches(Beacon beacon) {
		return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
				&& (major == null || major == beacon.getMajor())
				&& (minor == null || minor == beacon.getMinor());
	}
}
