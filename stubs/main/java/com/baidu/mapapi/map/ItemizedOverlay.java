// Stand-in for Baidu map SDK ItemizedOverlay: a list of items on a MapView; the placeholder map sends no taps.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final ArrayList<Item> items = new ArrayList<Item>();
    private final MapView mapView;

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public ArrayList<Item> getAllItem() {
        return items;
    }

    /** True when screen point (x, y) falls on the item's marker, drawn with its bottom centre on the item's point. */
    protected boolean hitTest(OverlayItem item, Drawable marker, int x, int y) {
        Drawable d = item.marker != null ? item.marker : marker;
        Point p = mapView.getProjection().toPixels(item.point, null);
        int w = d.getIntrinsicWidth() / 2;
        return x >= p.x - w && x <= p.x + w && y >= p.y - d.getIntrinsicHeight() && y <= p.y;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    protected boolean onTap(int index) {
        return false;
    }
}
