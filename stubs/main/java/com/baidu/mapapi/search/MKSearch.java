// Stand-in for Baidu map SDK MKSearch: no search service here, so each request is answered, on the main thread, with no result and an error code.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
    /** 无搜索服务 */
    private static final int ERROR_NO_SERVICE = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public void init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
    }

    public int reverseGeocode(GeoPoint point) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetAddrResult(null, ERROR_NO_SERVICE);
                }
            }
        });
        return 0;
    }

    public int poiSearchInCity(String city, String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(null, 0, ERROR_NO_SERVICE);
                }
            }
        });
        return 0;
    }

    public void destory() {
        listener = null;
    }
}
