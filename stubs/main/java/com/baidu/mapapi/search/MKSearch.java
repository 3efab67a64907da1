// Stand-in for Baidu map SDK MKSearch: reverse geocoding and the in-city place search go to a geocoding service (android.location.Geocoder: the one set in geocoderService, else the device's), off the main thread; answers come back on the main thread, an empty answer or no service as an error code.
package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MKSearch {
    /** 无结果或无地理编码服务 */
    private static final int ERROR_NO_RESULT = 2;
    /** 地理编码服务；为空时用设备的 */
    public static Geocoder geocoderService;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;
    private Geocoder geocoder;

    public void init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        this.geocoder = geocoderService != null ? geocoderService : new Geocoder(manager.getContext());
    }

    public int reverseGeocode(final GeoPoint point) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = lookUp(null, point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
                final MKAddrInfo info = new MKAddrInfo();
                if (!found.isEmpty()) {
                    info.addressComponents = new MKGeocoderAddressComponent();
                    info.addressComponents.city = found.get(0).getLocality();
                    info.poiList = new java.util.ArrayList<MKPoiInfo>();
                    info.poiList.add(poi(found.get(0)));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetAddrResult(info.poiList == null ? null : info, info.poiList == null ? ERROR_NO_RESULT : 0);
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    public int poiSearchInCity(final String city, final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MKPoiResult result = new MKPoiResult();
                for (Address a : lookUp(city + key, 0, 0)) {
                    result.getAllPoi().add(poi(a));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetPoiResult(result, 0, result.getCurrentNumPois() == 0 ? ERROR_NO_RESULT : 0);
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    public void destory() {
        listener = null;
    }

    private List<Address> lookUp(String name, double lat, double lon) {
        try {
            if (geocoder == null || !Geocoder.isPresent()) {
                return Collections.emptyList();
            }
            List<Address> found = name == null ? geocoder.getFromLocation(lat, lon, 1) : geocoder.getFromLocationName(name, 10);
            return found == null ? Collections.<Address>emptyList() : found;
        } catch (IOException | RuntimeException e) {
            // 服务不可用
            return Collections.emptyList();
        }
    }

    private static MKPoiInfo poi(Address a) {
        MKPoiInfo info = new MKPoiInfo();
        info.name = a.getFeatureName();
        info.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
        info.pt = new GeoPoint((int) (a.getLatitude() * 1e6), (int) (a.getLongitude() * 1e6));
        return info;
    }
}
