// Stand-in for Baidu map SDK MKAddrInfo: a reverse-geocode result.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKAddrInfo {
    public MKGeocoderAddressComponent addressComponents;
    public ArrayList<MKPoiInfo> poiList;
}
