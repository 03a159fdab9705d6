// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan = 0;
    private boolean needAddress = false;
    private boolean openGps = false;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    /** Kept only: the stand-in reports coordinates as Android's LocationManager holds them. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** Milliseconds between fixes; below 1000 the client reports one fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Kept only: the stand-in always fills in the address it can find. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    /** Kept only: the stand-in reads both the network and the GPS fix. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }
}
