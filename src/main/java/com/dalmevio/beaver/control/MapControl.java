/*
 * Starts Baidu location and search for the caller and returns the current address POI through a
 * MyPointEntity. getMyLocation creates the BMapManager once per instance. On every call it runs
 * initMap to build a new LocationClient and MKSearch, then initListener to attach the two inner
 * listeners to them. Location fixes arrive later in MyLocationListenner, which stores only the
 * first fix as selectedGeoPoint. Address results arrive in MySearchListener, which stores the
 * first POI in currentMKPoiInfo. Both of these fields are static, so every MapControl instance
 * shares them.
 */
package com.dalmevio.beaver.control;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.im.service.MyGeneralListener;
import com.dalmevio.im.ui.entity.MyPointEntity;

/**
 * 类描述:百度地图Control<br>
 */
public class MapControl extends BaseControl {
	private LocationClient mLocClient;
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private  BMapManager mBMapManager;
	private Context ctx;
	private MKSearch mSearch;
	/**
	 * Static, so the most recent first fix from any instance replaces it.
	 */
	private static GeoPoint selectedGeoPoint;
	/**
	 * Per instance: once true, this instance's listener ignores later fixes.
	 */
	private boolean isLocated = false;
	/**
	 * Static and written only by MySearchListener.setCurrentPoiInfo; it stays null until an
	 * address result with at least one POI arrives.
	 */
	private static MKPoiInfo currentMKPoiInfo;

	public MapControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	/**
	 * 描述:初始化地图和定位,并把当前地址信息放入 entity 后回调
	 * 
	 * @param ctx
	 * @param entity
	 */
	@AsynMethod
	public void getMyLocation(Context ctx, MyPointEntity entity) {
		// Kept so that initMap can build the LocationClient with this Context.
		this.ctx = ctx;
		if (mBMapManager==null) {
			mBMapManager = new BMapManager(ctx);		    
			mBMapManager.init(new MyGeneralListener());
		}
		// initMap must run before initListener, because initListener uses the mSearch and
		// mLocClient that initMap creates.
		initMap();
		initListener();
		// 将数据返回给Activity
		entity.setInfo(currentMKPoiInfo);
		sendMessage("getMyPointInfo");

	}

	public void initMap() {
		mLocClient = new LocationClient(ctx);
		locData = new LocationData();

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for repeated fixes at a span of 1000 rather than a single fix.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mSearch = new MKSearch();

	}

	public void initListener() {
		mSearch.init(mBMapManager, new MySearchListener());
		mLocClient.registerLocationListener(myListener);
	}

	// 搜索和地址信息相关的回调
	class MySearchListener implements MKSearchListener {

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A POI is recorded only when error is 0, res is non-null and poiList has at least one
			// entry; otherwise the previous currentMKPoiInfo is kept.
			if (error == 0) {
				if (res != null) {
					int count = res.poiList.size();
					if (count > 0) {
						setCurrentPoiInfo(res.poiList.get(0));
					}
				}
			}
		}

		/**
		 * 描述:记录当前地址的第一个POI信息
		 * 
		 * @param res
		 */
		public void setCurrentPoiInfo(MKPoiInfo res) {
			currentMKPoiInfo = res;
		}

	}

	class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Only the first fix fills locData and selectedGeoPoint; the listener then ignores
			// every later periodic fix for this instance.
			if (!isLocated) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				// 此处可以设置 locData的方向信息,
				locData.direction = location.getDirection();
				// 根据定位结果记录当前坐标
				selectedGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6));
				isLocated = true;
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
