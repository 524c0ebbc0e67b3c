package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. Only "need address" changes what is
 * reported: the settings give one point as it is, so mode, coordinate type, GPS and process
 * options have nothing to change.
 */
public class LocationClientOption {

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
