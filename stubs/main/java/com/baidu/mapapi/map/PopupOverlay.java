// Stand-in for Baidu map SDK PopupOverlay: the code only creates it; the placeholder map shows no popup.
package com.baidu.mapapi.map;

public class PopupOverlay {
    public PopupOverlay(MapView mapView, PopupClickListener listener) {
    }
}
