/*
 * Shows one location on a Baidu map with a marker. It takes one of two paths, chosen by the
 * intent. If "lat" and "lon" are both present, they are parsed into integer microdegrees and drawn
 * at once. Otherwise the location client reports fixes every second, and each fix is
 * reverse-geocoded. The address result gives a city for a POI search on the "search" extra, and
 * the first POI hit becomes the marker. The static selectedGeoPoint is the point shared along both
 * paths, and initOverlayByPoint draws it and dismisses the dialog opened in onCreate.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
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
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.im.service.MyGeneralListener;
import com.dalmevio.im.widgets.MyOverlay;

public class ShowMapViewActivity extends BaseGrabActivity<BaseControl> {
	private MapView mMapView = null;
	private MapController mMapController = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	private LocationData locData = null;
	private static MKSearch mSearch = null;
	public static NetWorkUtil networkUtil;
	private BMapManager mBMapManager;
	private MyOverlay mOverlay = null;
	private View coverView;
	private boolean isLocated = false;
	private int retryCount = 0;
	/**
	 * Set by onGetAddrResult and read by the next location fix, which only marks the position as
	 * located once an address lookup has returned a POI list.
	 */
	private boolean findLocation = false;
	private int lat = 0;
	private String latString;
	private String lonString;
	private int lon = 0;
	/**
	 * Written by intent parsing, location fixes, POI results and setSelectedGeoPoint, and read by
	 * initOverlayByPoint and refresh; being static, it outlives this activity instance.
	 */
	private static GeoPoint selectedGeoPoint;
	private static MKPoiInfo currentMKPoiInfo;
	private String searchText = "";
	private String myCity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mBMapManager is an instance field that is still null here, so this branch runs on every
		// onCreate, before the layout holding the MapView is inflated.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(getApplicationContext());
			mBMapManager.init(new MyGeneralListener());
		}
		networkUtil = new NetWorkUtil(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("房源位置");
		setContentView(R.layout.show_location_layout);
		initView();
		showCancelableDialog();
		latString = getIntent().getStringExtra("lat");
		lonString = getIntent().getStringExtra("lon");
		searchText = getIntent().getStringExtra("search");
		// The intent's extras decide the path: with both coordinates given, no location client or
		// search is created, so mLocClient and mSearch stay null.
		if (latString != null && lonString != null) {
			initSimpleMap();
			if (!"".equals(latString)) {
				// Decimal degrees are scaled to microdegrees, e.g. "31.5" gives 31500000, while a
				// value without a dot is taken as already scaled; an empty value skips parsing and
				// leaves that coordinate at 0.
				if (latString.contains(".")) {
					lat = (int) (Double.parseDouble(latString) * 1e6);
				} else {
					lat = Integer.parseInt(latString);
				}
			}
			if (!"".equals(lonString)) {
				if (lonString.contains(".")) {
					lon = (int) (Double.parseDouble(lonString) * 1e6);
				} else {
					lon = Integer.parseInt(lonString);
				}
			}
			selectedGeoPoint = new GeoPoint(lat, lon);
			initOverlayByPoint();
		} else {
			initMap();
			initListener();
		}
	}

	public void initView() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.marker), mMapView, getApplicationContext());
	}

	public void initSimpleMap() {

		// initOverlayByPoint and refresh call mMapController, so initSimpleMap or initMap must run
		// first.
		mMapController = mMapView.getController();
		mMapController.enableClick(false);
		mMapController.setZoom(18);
	}

	public void initMap() {
		mSearch = new MKSearch();
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms makes the client deliver repeated fixes to myListener, about one
		// per second, until it is stopped.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mMapController = mMapView.getController();
		mMapController.enableClick(false);
		mMapController.setZoom(18);
	}

	public void initOverlayByPoint() {
		OverlayItem currentItem = new OverlayItem(selectedGeoPoint, "p1", "");
		mMapController.setCenter(selectedGeoPoint);
		mOverlay.addItem(currentItem);
		// Clearing the map's overlays before re-adding mOverlay keeps exactly one copy of the
		// overlay on the map, however many times this runs.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		hideDialog();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
			mSearch.destory();
		}
		mMapView.destroy();
		super.onDestroy();
	}

	private void initListener() {
		mSearch.init(mBMapManager, new MySearchListener());
		mLocClient.registerLocationListener(myListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (currentMKPoiInfo == null || currentMKPoiInfo.pt == null) {
				super.onOptionsItemSelected(item);

			}
			// Stopping the client here ends the periodic fixes before finish, so no callback
			// touches the map while the activity closes.
			if (mLocClient != null) {
				mLocClient.unRegisterLocationListener(myListener);
				mLocClient.stop();
			}
			this.finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 对给定坐标进行反向地理编码，无网络时提示网络错误
	 * 
	 * @param center
	 * @param fromPaoPao
	 */
	public void getPosition(GeoPoint center, int fromPaoPao) {

		// The result arrives asynchronously in MySearchListener.onGetAddrResult; without a
		// connection, only a toast is shown.
		if (networkUtil.isNetConnected()) {
			mSearch.reverseGeocode(center);
		} else {
			TipTool.onCreateToastDialog(this, getString(R.string.network_error));
		}
	}

	class MySearchListener implements MKSearchListener {

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			if (error != 0 || res == null) {
				return;
			}
			int count = res.getCurrentNumPois();
			if (count > 0) {
				// Only the first POI is used: refresh animates the map to it, and
				// initOverlayByPoint places the marker.
				selectedGeoPoint = res.getAllPoi().get(0).pt;
				refresh();
				initOverlayByPoint();
				hideDialog();
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetAddrResult(MKAddrInfo addressInfo, int errors) {
			if (errors != 0 || addressInfo == null) {
				return;
			}
			// A null POI list clears the found flag, so the next fix is geocoded again; a
			// non-empty list starts the in-city search for searchText, whose hits go to
			// onGetPoiResult.
			if (addressInfo.poiList == null) {
				findLocation = false;
				retryCount = 0;
			} else {
				findLocation = true;
				int count = addressInfo.poiList.size();
				if (count > 0) {
					myCity = addressInfo.addressComponents.city;
					mSearch.poiSearchInCity(myCity, searchText);
				}
			}
		}

	}

	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			// Trace: on fix 1, findLocation is false, so retryCount becomes 1 and a lookup is
			// sent. If that lookup returns POIs, fix 2 sets isLocated and sends one last lookup.
			// Every later fix skips this block.
			if (!isLocated) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDirection();
				// Degrees from the fix are scaled to microdegrees for GeoPoint, e.g. 31.5 becomes
				// 31500000.
				selectedGeoPoint = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
				mMapView.refresh();
				if (findLocation) {
					isLocated = true;
					retryCount = 0;
				} else {
					isLocated = false;
					retryCount++;
				}
				getPosition(selectedGeoPoint, 0);
			}
			if (retryCount > 5) {
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	public void setSelectedGeoPoint(GeoPoint geoPoint) {
		selectedGeoPoint = geoPoint;

	}

	public void refresh() {
		mMapView.refresh();
		// Animates the map to the current selectedGeoPoint, so that field must be set before this
		// is called.
		mMapController.animateTo(selectedGeoPoint);
	}

}
