// Stand-in for Baidu map SDK MapView: a plain grey placeholder keeping its overlays, centre and zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    float zoom = 12;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void refresh() {
        invalidate();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        overlays.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putIntArray("mapview_center", new int[]{center.getLatitudeE6(), center.getLongitudeE6()});
        outState.putFloat("mapview_zoom", zoom);
    }

    public void onRestoreInstanceState(Bundle state) {
        int[] c = state.getIntArray("mapview_center");
        if (c != null) {
            center = new GeoPoint(c[0], c[1]);
            zoom = state.getFloat("mapview_zoom", zoom);
        }
    }
}
