// Stand-in for the Baidu location SDK (not served): the settings of a LocationClient; it uses openGps, addrType ("all" asks for an address) and scanSpan (ms between fixes, under 1000 for one fix); coordinates stay as the device gives them and there is no POI search, so the other settings are accepted and unused.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String addrType = "";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/**
	 * Ignored; the Baidu SDK converts each fix to this coordinate type.
	 */
	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disableCache) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}
}
