// Stand-in for Baidu map SDK Overlay: base type of what MapView.getOverlays() holds.
package com.baidu.mapapi.map;

public class Overlay {
}
