/*
 * Lets the user pick an address by reverse-geocoding a map point with the Baidu map SDK and
 * listing the nearby points of interest. onCreate builds the views, starts the location client,
 * wires the listeners, then centers the map on the point passed in the intent or on a fixed
 * default. Location fixes reach MyLocationListenner, which calls getPosition to start a reverse
 * geocode; MySearchListener then loads the result into infoList, while typed queries run a city
 * POI search into searchList. Several fields are static so that getPosition can run without an
 * instance, which means onCreate must set networkUtil, the loading views and mSearch before it is
 * called.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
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
import com.dalmevio.beaver.adaper.EALLSelectAddressAdapter;
import com.dalmevio.beaver.control.MapControl;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.im.service.MyGeneralListener;
import com.dalmevio.im.ui.adapter.LocationSearchAdapter;
import com.dalmevio.im.ui.entity.MyMarker;
import com.dalmevio.im.ui.entity.MySelectAddressMapView;

import java.util.ArrayList;

import org.holoeverywhere.widget.ListView;

/**
 * 定位搜索页面
 */

public class SelectAddressActivity extends
		BaseGrabActivity<MapControl> implements SearchView.OnQueryTextListener,
		MenuItemCompat.OnActionExpandListener, OnItemClickListener,OnScrollListener {
	private MySelectAddressMapView mMapView = null;	
	/**
	 * Static so the static getPosition can reach it; initMap replaces it each time the activity is
	 * created.
	 */
	private static MKSearch mSearch=null;
	private LocationClient mLocClient;
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private Bitmap currentBitmap;
	private ArrayList<MKPoiInfo> infoList = new ArrayList<MKPoiInfo>();
	private ArrayList<MKPoiInfo> searchList = new ArrayList<MKPoiInfo>();
	private MapController mMapController = null;
	private EALLSelectAddressAdapter laAdapter;
	private LocationSearchAdapter lsAdapter;
	private ImageView ivBackToLocation;
	private ListView addressListView, locationSearchListView;
	/**
	 * Once true, later location fixes no longer move the map or start a lookup.
	 */
	private boolean isLocated = false;
	/**
	 * Counts location fixes that arrive while the last reverse geocode had no POI list; above 5,
	 * the failure panel is shown.
	 */
	private int retryCount = 0;
	/**
	 * Set by onGetAddrResult to whether the latest reverse geocode returned a POI list.
	 */
	private boolean findLocation = false;
	private static ImageView loadingImageView;
	private static RelativeLayout rl_loadingLayout,rl_failedLayout;
	private SearchView searchView;
	private SupportMenuItem searchItem;
	private String myCity;
	private View coverView;
	private MyMarker marker;
	private BMapManager mBMapManager;
	float density;
	int densityDpi,width,height;
	private String filePath;
	private static MKPoiInfo currentMKPoiInfo;
	private static GeoPoint selectedGeoPoint;
	/**
	 * Handed to the list adapter through setInit; getPosition sets it to true when from is 0 and
	 * to false otherwise.
	 */
	private static boolean isFirstLocated = true;
	public static NetWorkUtil networkUtil;
	/**
	 * Coordinates from the caller's intent, in degrees times 1e6 as GeoPoint takes them; 0 in
	 * either one means no point was passed.
	 */
	int passLat = 0,passLon = 0;
	String passName = "", passAddress = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initOverlay, because getPosition reads it statically.
		networkUtil = new NetWorkUtil(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.choose_address));
	
		DisplayMetrics metric=new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width=metric.widthPixels;
		height=metric.heightPixels;
		density = metric.density;
		densityDpi = metric.densityDpi;
		
		// The field is still null at this point, so a manager is created and initialised each time
		// the activity is created.
		if(mBMapManager==null){    
		   mBMapManager=new BMapManager(getApplicationContext());    
		    /** 
		      * 如果BMapManager没有初始化则初始化BMapManager 
		      */    
		   mBMapManager.init(new MyGeneralListener());           
		}   
		
		// The order matters: initView finds the views that initMap uses, initListener needs
		// mSearch from initMap, and initOverlay may call getPosition, which needs the search
		// listener registered and the loading views found.
		setContentView(R.layout.select_address_layout);
		initView();
		initMap();
		initListener();
		initOverlay(); 
		
		// The marker is added to the window over the whole content view, so it stays in place
		// while the map moves beneath it.
		marker = new MyMarker(SelectAddressActivity.this,density);
		marker.setClickable(false);
		SelectAddressActivity.this.getWindow().addContentView(marker,new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT)); 
		startAnimator();
	}

	private void startAnimator() {
		// An empty infoList means no address has loaded yet, so the spinner runs; otherwise the
		// loading panel is hidden and its animation stopped.
		if(infoList.size()==0) {
			AnimationUtil.RotateLoading(loadingImageView);
		} else {
			rl_loadingLayout.setVisibility(View.GONE);
			loadingImageView.clearAnimation();
		}
	}

	/**
	 * view初始化
	 */
	public void initView() {
		ivBackToLocation = (ImageView) findViewById(R.id.back_to_location_sa);
		mMapView = (MySelectAddressMapView)findViewById(R.id.bmapView);
		addressListView = (ListView) findViewById(R.id.address_listView);
		coverView = findViewById(R.id.cover_bg);
		locationSearchListView = (ListView) findViewById(R.id.location_search);
		locationSearchListView.setOnItemClickListener(this);
		locationSearchListView.setOnScrollListener(this);
		
		
		rl_loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		rl_failedLayout = (RelativeLayout) findViewById(R.id.network_rl);
		loadingImageView = (ImageView) findViewById(R.id.loading_img);
	
		// The adapters hold the same list objects that the search callbacks clear and refill, so
		// notifyDataSetChanged is enough to show new results.
		laAdapter = new EALLSelectAddressAdapter(this, infoList);
		lsAdapter = new LocationSearchAdapter(this, searchList);
		addressListView.setAdapter(laAdapter);
		locationSearchListView.setAdapter(lsAdapter);
		
	}
	
	/**
	 * map初始化
	 */
	public void initMap() {
        mSearch = new MKSearch();		
        mLocClient = new LocationClient(this);
		locData = new LocationData();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll requests Baidu's own latitude and longitude coordinates; a scan span of 1000 ms
		// asks for a fix every second, so onReceiveLocation keeps firing after the first fix.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		mMapController = mMapView.getController();
		mMapController.enableClick(false);
		mMapController.setZoom(18);
	}

	/**
	 * 监听器初始化
	 */
	public void initListener() {
		mSearch.init(mBMapManager,new MySearchListener());
		mLocClient.registerLocationListener(myListener);
		coverView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the cover closes the search; returning false leaves the touch
				// unconsumed.
				searchItem.collapseActionView();
				return false;
			}
		});
		ivBackToLocation.setOnClickListener(new MyClickBackListener());
	}

	/**
	 * 用来做显示位置覆盖物的
	 */
	public void initOverlay() {
		passLat = this.getIntent().getIntExtra("lat",0);
		passLon = this.getIntent().getIntExtra("lon",0);
		passName = this.getIntent().getStringExtra("name");
		passAddress = this.getIntent().getStringExtra("address");
		// A passed point is looked up at once, and isLocated keeps later location fixes from
		// replacing it.
		if(passLat != 0 && passLon != 0) {
			selectedGeoPoint = new GeoPoint(passLat, passLon);
			isLocated = true;
			getPosition(selectedGeoPoint,0);
		} else {
			// Fixed fallback center, used until the first location fix arrives.
			selectedGeoPoint = new GeoPoint(39933859, 116400191);
		}
		mMapController.setCenter(selectedGeoPoint);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_top_search, menu);
		searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
		searchItem.setSupportOnActionExpandListener(this);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setHitDrawable(this.getResources().getDrawable(
				R.drawable.ic_action_search));
		searchView.setQueryHint(getString(R.string.location_search));
		searchView.setQueryTextColor(Color.WHITE);
		searchView.setOnQueryTextListener(this);
		searchView.setCloseBtnImageDrawable(this.getResources().getDrawable(R.drawable.icon_close));
		searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus with an empty query collapses the search view.
				if (!hasFocus && "".equals(searchView.getQuery().toString())) {
					searchItem.collapseActionView();
				}
				
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// When no POI is selected, the superclass handles the item here as well; either way,
			// the code goes on to stop location updates and finish.
			if (currentMKPoiInfo == null || currentMKPoiInfo.pt == null) {
				super.onOptionsItemSelected(item);
			}
			// Location updates stop before leaving, so no more fixes reach this activity.
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
			
			Intent intent = new Intent();
			// The result carries the values read from the incoming intent in initOverlay.
			intent.putExtra("lat", passLat);
			intent.putExtra("lon", passLon);
			intent.putExtra("name", passName);
			intent.putExtra("address", passAddress);
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void clearOverlay(View view) {
		mMapView.refresh();
	}

	public void resetOverlay(View view) {
		mMapView.refresh();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and the client stopped before the search and the map are
		// torn down.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mSearch.destory();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	class MySearchListener implements MKSearchListener {
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int errCode) {
			// errCode 0 with a result counts as success; getCurrentNumPois gives the number of
			// POIs on the current result page, and each one is copied into searchList, replacing
			// any earlier results.
			if (errCode == 0 && res != null) {
				// 结果列表
				int totalPoiNum = res.getCurrentNumPois();
				if (totalPoiNum > 0) {
					locationSearchListView.setVisibility(View.VISIBLE);
					searchList.clear();
					for (int i = 0; i < totalPoiNum; i++) {
						MKPoiInfo poiInfo = res.getAllPoi().get(i);
						searchList.add(poiInfo);
					}
					lsAdapter.notifyDataSetChanged();
					
				} else {
					// A successful search with no POIs hides the list; a failed search leaves the
					// list as it is and shows a toast.
					locationSearchListView.setVisibility(View.GONE);
				}
				rl_loadingLayout.setVisibility(View.GONE);
				loadingImageView.clearAnimation();
			} else {
				Toast.makeText(SelectAddressActivity.this, "抱歉，没有搜索到结果", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int errCode) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result,
				int iError) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			if (error == 0 && res != null) {
				// A reply without a POI list leaves findLocation false, so the next location fix
				// starts another lookup.
				if(res.poiList == null) {
					findLocation = false;
					Toast.makeText(SelectAddressActivity.this, "定位失败，正在重新尝试定位。", Toast.LENGTH_SHORT).show();
					retryCount = 0;
				} else {
					findLocation = true;
					int totalPoiNum = res.poiList.size();
					if (totalPoiNum > 0) {
						// The city is kept for later POI searches, and the first POI becomes the
						// current selection.
						myCity = res.addressComponents.city;
						setCurrentPoiInfo(res.poiList.get(0));
						infoList.clear();
						for (int i = 0; i < totalPoiNum; i++) {
							MKPoiInfo poiInfo = res.poiList.get(i);
							infoList.add(poiInfo);
						}
						// The first row is checked and the adapter set again, so the list shows
						// the new address set from the top.
						laAdapter.setCheckedPosition(0);
						addressListView.setAdapter(laAdapter);
						laAdapter.notifyDataSetChanged();
					}
					// Tells the adapter whether this result came from a location fix or passed-in
					// point (true) or from a user-started lookup (false).
					laAdapter.setInit(isFirstLocated);
				}
				rl_loadingLayout.setVisibility(View.GONE);
				loadingImageView.clearAnimation();
			}
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type,
				int iError) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result,
				int type, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res,
				int arg1) {
		}

	}

	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Runs only until a lookup succeeds or a point was passed in.
			if (!isLocated) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDirection();
				// Degrees are scaled by 1e6 and cast to int, as GeoPoint takes them; for example
				// 30.5 becomes 30500000.
				selectedGeoPoint = new GeoPoint((int)(locData.latitude * 1e6),
						(int) (locData.longitude * 1e6));
				mMapView.refresh();
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				
				// findLocation reflects the previous lookup, so isLocated turns true on the first
				// fix after a successful reverse geocode; each fix before that starts another
				// lookup.
				if (findLocation) {
					isLocated = true;
					retryCount = 0;
				} else {
					isLocated = false;
					retryCount++;
				}
				getPosition(selectedGeoPoint,0);
			}
			// More than 5 failed fixes show the failure panel; this check runs on every fix,
			// including those after isLocated is set.
			if (retryCount > 5){
				loadingImageView.clearAnimation();
				rl_loadingLayout.setVisibility(View.GONE);
				rl_failedLayout.setVisibility(View.VISIBLE);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	class MyClickBackListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Clearing isLocated and retryCount makes the next location fix recenter the map and
			// look up the address again.
			laAdapter.setInit(true);
			isFirstLocated = true;
			isLocated = false;
			retryCount = 0;
		}
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Restores the map marker, hides the cover and the results, and clears the query without
		// submitting it.
		marker.setVisibility(View.VISIBLE);
		coverView.setVisibility(View.GONE);
		locationSearchListView.setVisibility(View.GONE);
		searchView.setQuery("", false);
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		marker.setVisibility(View.GONE);
		coverView.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// 当点击搜索按钮时触发该方法
		InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0);
		}
		searchView.clearFocus();
		
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// 当搜索内容改变时触发该方法
		if (TextUtils.isEmpty(newText)) {
			coverView.setVisibility(View.VISIBLE);
			locationSearchListView.setVisibility(View.GONE);
		} else {
			startAnimator();
			coverView.setVisibility(View.GONE);
			Log.d("start", "search:" + newText + "in" + myCity);
			mSearch.poiSearchInCity(myCity, newText);
		}
		return false;
	}
	
	//设定定位点
	public void setSelectedGeoPoint(GeoPoint g) {
		// Writes the static field, which is shared across instances.
		this.selectedGeoPoint = g;
	}
	
	public static void getPosition(GeoPoint g,int from){
		// A from value of 0 marks a lookup from a location fix or a passed-in point; any other
		// value marks a user-chosen point.
		if(from == 0){
			isFirstLocated = true;
		}else {
			isFirstLocated = false;
		}
		// Without a network, the failure panel replaces the loading panel and no lookup starts.
		if(!networkUtil.isNetConnected()) {
			rl_loadingLayout.setVisibility(View.GONE);
			rl_failedLayout.setVisibility(View.VISIBLE);
			return;
		}
		rl_failedLayout.setVisibility(View.GONE);
		rl_loadingLayout.setVisibility(View.VISIBLE);
		AnimationUtil.RotateLoading(loadingImageView);
		// Asynchronous; the result arrives in onGetAddrResult.
		mSearch.reverseGeocode(g);
	}
	
	public GeoPoint getSelectedGeoPoint() {
		return this.selectedGeoPoint;
	}
	
	public void setCurrentPoiInfo(MKPoiInfo info) {
		currentMKPoiInfo = info;
	}
	
	/**
	 * Looks up selectedGeoPoint as a user-chosen point, but skips getPosition's network check and
	 * loading panel; it also closes the search, so searchItem must already be set by
	 * onCreateOptionsMenu.
	 */
	public void refresh() {
		mMapView.refresh();
		isFirstLocated = false;
		mMapController.animateTo(selectedGeoPoint);
		mSearch.reverseGeocode(selectedGeoPoint);
		searchItem.collapseActionView();
		coverView.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Dragging or flinging the results list hides the keyboard.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == OnScrollListener.SCROLL_STATE_FLING){
			InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			if (manager.isActive()) {
				manager.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0);
			}
		}
	}
	
}
