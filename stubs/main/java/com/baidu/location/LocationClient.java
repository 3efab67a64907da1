// Stand-in for Baidu location SDK LocationClient: reports Android LocationManager's last known fix (GPS, else network) on start/request and each scan span; no fix, no report.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public void requestLocation() {
        if (started) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report();
                }
            });
        }
    }

    private void report() {
        BDLocation fix = null;
        if (option.openGps) {
            fix = lastKnown(LocationManager.GPS_PROVIDER, BDLocation.TypeGpsLocation);
        }
        if (fix == null) {
            fix = lastKnown(LocationManager.NETWORK_PROVIDER, BDLocation.TypeNetWorkLocation);
        }
        if (fix != null) {
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(fix);
            }
        }
    }

    private BDLocation lastKnown(String provider, int type) {
        try {
            Location l = manager.getLastKnownLocation(provider);
            return l == null ? null : new BDLocation(l, type);
        } catch (RuntimeException e) {
            // 无定位权限或无此定位来源
            return null;
        }
    }
}
