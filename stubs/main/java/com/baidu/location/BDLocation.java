// Stand-in for Baidu location SDK BDLocation: a fix taken from android.location.Location (WGS84, as Android gives it).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    /** 61: GPS 定位结果，161: 网络定位结果 */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    private final Location location;
    private final int locType;

    /**
     * Package-private here; the SDK's BDLocation has a public constructor.
     */
    BDLocation(Location location, int locType) {
        this.location = location;
        this.locType = locType;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public int getLocType() {
        return locType;
    }
}
