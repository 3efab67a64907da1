/*
 * Runs a Baidu location request and forwards the outcome to an OnGetLocationListener. The
 * constructor creates the LocationClient, applies options and registers WarpLocationListener,
 * which maps each received fix to onSucceed or onFailed. A listener must be set, either through
 * the two-argument constructor or through setGetLocationListener, before startGetLocation, since
 * that method and the callbacks call it directly. stopGetLocation discards the client, so the
 * manager cannot be started again afterwards, whereas pauseGetLocation keeps the client for a
 * later start.
 */
package com.dalmevio.beaver.module;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalmevio.beaver.listener.OnGetLocationListener;
import com.orhanobut.logger.Logger;

/**
 * Description:LocationManager
 * <p/>
 * 百度地图定位
 */
public class LocationManager {

    private LocationClient mLocationClient;

    private OnGetLocationListener mGetLocationListener;

    /**
     * 初始化
     *
     * @param context
     */
    public LocationManager(Context context) {
        mLocationClient = new LocationClient(context);
        initOption();
        mLocationClient.registerLocationListener(new WarpLocationListener());
    }

    /**
     * 初始化
     *
     * @param context
     */
    public LocationManager(Context context, OnGetLocationListener listener) {
        this(context);
        setGetLocationListener(listener);
    }

    /**
     * 设置获取位置时的回调
     *
     * @param getLocationListener
     */
    public void setGetLocationListener(OnGetLocationListener getLocationListener) {
        // Rejects null with a RuntimeException, so once set, the listener is never null.
        if (getLocationListener==null){
            throw new RuntimeException("请在使用 LocationManager服务获取位置信息时，实现获取位置信息成功后的回调接口 OnGetLocationListener，否则请不要使用...");
        }
        this.mGetLocationListener = getLocationListener;
    }

    /**
     * 设置Option 信息
     */
    private void initOption() {
        LocationClientOption option = new LocationClientOption();
        // GPS is enabled, coordinates are returned in Baidu's bd09ll latitude-longitude system,
        // and the scan span is set to 1000.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
    }

    /**
     * 开始地图定位
     */
    public void startGetLocation() {
        // onPrepare runs before the client starts, so callers can show a loading state. This
        // throws if no listener was set.
        mGetLocationListener.onPrepare();
        mLocationClient.start();
        // requestLocation only asks for a fix; the result arrives later on WarpLocationListener.
        mLocationClient.requestLocation();//异步方法
    }

    /**
     * 停止定位
     */
    public void stopGetLocation() {
        mLocationClient.stop();
        // Nulling the client means any later start, pause or stop on this instance throws
        // NullPointerException.
        mLocationClient = null;
    }

    /**
     * 暂停地图定位
     */
    public void pauseGetLocation() {
        mLocationClient.stop();
    }

    public class WarpLocationListener implements BDLocationListener {
        public WarpLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS and network fixes count as success. A null location or any other location
            // type is reported through onFailed, with no detail passed on.
            if (bdLocation == null) {
                Logger.i("定位失败");
                mGetLocationListener.onFailed();
            } else if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                Logger.i("位置获取成功");
                mGetLocationListener.onSucceed(bdLocation);
            } else {
                Logger.i("定位失败");
                mGetLocationListener.onFailed();
            }
        }

        public void onReceivePoi(BDLocation bdLocation) {
        }
    }


}
