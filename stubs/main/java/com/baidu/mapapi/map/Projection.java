// Stand-in for Baidu map SDK Projection: pixels <-> points around the MapView centre (256 px tiles, 2^zoom).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
    private final MapView map;

    Projection(MapView map) {
        this.map = map;
    }

    private double degPerPx() {
        return 360.0 / (256 * Math.pow(2, map.zoom));
    }

    private double latScale() {
        return Math.cos(Math.toRadians(map.center.getLatitudeE6() / 1e6));
    }

    public GeoPoint fromPixels(int x, int y) {
        double d = degPerPx() * 1e6;
        return new GeoPoint((int) (map.center.getLatitudeE6() - (y - map.getHeight() / 2) * d * latScale()),
                (int) (map.center.getLongitudeE6() + (x - map.getWidth() / 2) * d));
    }

    public Point toPixels(GeoPoint point, Point out) {
        double d = degPerPx() * 1e6;
        if (out == null) {
            out = new Point();
        }
        out.x = map.getWidth() / 2 + (int) ((point.getLongitudeE6() - map.center.getLongitudeE6()) / d);
        out.y = map.getHeight() / 2 - (int) ((point.getLatitudeE6() - map.center.getLatitudeE6()) / (d * latScale()));
        return out;
    }
}
