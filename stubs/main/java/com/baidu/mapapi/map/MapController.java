// Stand-in for Baidu map SDK MapController: sets the centre and zoom of the placeholder MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public void setCenter(GeoPoint point) {
        map.center = point;
        map.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setZoom(float zoom) {
        map.zoom = zoom;
        map.invalidate();
    }

    public void enableClick(boolean enable) {
        map.setClickable(enable);
    }
}
