// Stand-in for Baidu map SDK MKGeocoderAddressComponent: the parts of a geocoded address.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String city;
}
