/*
 * Lets the user pick a nearby place on a Baidu map and returns it to the caller as the activity
 * result. A location client is started in onCreate and reports fixes every second to
 * MyLocationListenner. Until a fix is accepted, each fix recenters the map and goes through
 * getPosition to a reverse geocode. MySearchListener.onGetAddrResult fills the address list and
 * picks its first entry as the place to send. The action-bar search runs a POI search in the city
 * from the last address result, with results shown in a second list. Several fields are static so
 * the static getPosition can reach the search module and loading views, and a new instance
 * overwrites them.
 */
package com.dalmevio.im.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.control.ChatControl;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.im.service.MyGeneralListener;
import com.dalmevio.im.ui.adapter.EALLLocationAddressAdapter;
import com.dalmevio.im.ui.adapter.LocationSearchAdapter;
import com.dalmevio.im.ui.entity.MyMarker;
import com.dalmevio.im.ui.entity.MySendLocationMapView;
import com.dalmevio.im.xmpp.XmppBuddies;

import java.util.ArrayList;

import org.holoeverywhere.widget.ListView;

/**
 * 选择并发送位置的页面
 *  定位当前位置，通过逆地理编码获取附近地址列表，并支持在城市内搜索地点
 */
public class EALLSendLocationActivity extends BaseGrabActivity<ChatControl> implements
        SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private MySendLocationMapView mMapView = null;   // 地图View
    private BMapManager mBMapManager;        // 地图管理类
    /**
     * Static so getPosition can check connectivity; it is replaced on every onCreate.
     */
    public static NetWorkUtil networkUtil;
    /**
     * Static and shared with getPosition; created in initMap and destroyed in onDestroy.
     */
    private static MKSearch mSearch = null;    // 搜索模块
    private LocationClient mLocClient;
    private LocationData locData = null;
    private ImageView ivBackToLocation;
    public MyLocationListenner myListener = new MyLocationListenner();
    private EALLLocationAddressAdapter laAdapter;
    private ListView addressListView;
    private ListView locationSearchListView;
    private View coverView;
    private SupportMenuItem searchItem;
    // 详细地址信息列表
    private ArrayList<MKPoiInfo> infoList = new ArrayList<>();
    private ArrayList<MKPoiInfo> searchList = new ArrayList<>();
    private MapController mMapController = null;
    /**
     * Passed to laAdapter.setInit before the list is refreshed; set true by getPosition with from
     * 0 and by the back-to-location button, and false by refresh or any other from value.
     */
    private static boolean isFirstLocated = true;
    /**
     * Point that refresh animates to and reverse-geocodes; replaced by each location fix taken
     * while isLocated is false.
     */
    private static GeoPoint selectedGeoPoint;   //选中地理坐标点位置
    /**
     * Once true, later location fixes are ignored, so the map stops following the device.
     */
    private boolean isLocated = false;
    /**
     * Place that the send action returns; null until the first address result with POIs, and
     * onOptionsItemSelected refuses to send while it is null.
     */
    private static MKPoiInfo currentMKPoiInfo;
    private SearchView searchView;
    private String myCity;
    private LocationSearchAdapter lsAdapter;
    private MyMarker mMarker;
    private String chatType;
    private static ImageView loadingImageView;
    private static RelativeLayout rl_loadingLayout;
    private static RelativeLayout rl_failedLayout;
    /**
     * Counts location fixes taken while the last reverse geocode had no POI list; above 5 the
     * failure layout is shown.
     */
    private int retryCount = 0;
    /**
     * True after an address result with a POI list and false after one without; read on the next
     * location fix, since the geocode answer arrives asynchronously.
     */
    private boolean findLocation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkUtil = new NetWorkUtil(this);
        chatType = getIntent().getStringExtra("chatType");
        // The field is static and may still hold the previous instance's choice, so it is cleared
        // before a new lookup can set it.
        currentMKPoiInfo = null;
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.choose_location));
        // 初始化地图管理类
        if (mBMapManager == null) {
            // The manager is built and initialised before the layout is set and before
            // initListener hands it to mSearch.init.
            mBMapManager = new BMapManager(getApplicationContext());
            mBMapManager.init(new MyGeneralListener());
        }
        //获取当前屏幕的大小
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        double density = metric.density;

        setContentView(R.layout.send_location_layout);
        // Order matters: initMap uses mMapView from initView, initListener uses mSearch and
        // mLocClient from initMap, and initOverlay uses the controller from initMap.
        initView();
        initMap();
        initListener();
        initOverlay();
        mMarker = new MyMarker(this, density);
        // The marker is added over the whole window, on top of the map; it is hidden while the
        // search action is expanded.
        getWindow().addContentView(mMarker, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));

        startAnimator();
    }

    /**
     * Spins the loading image only while no address has arrived yet; otherwise it just hides the
     * loading layout.
     */
    private void startAnimator() {
        if (infoList.size() == 0) {
            AnimationUtil.RotateLoading(loadingImageView);
        } else {
            rl_loadingLayout.setVisibility(View.GONE);
        }
    }

    public void initView() {
        ivBackToLocation = (ImageView) findViewById(R.id.back_to_location);
        mMapView = (MySendLocationMapView) findViewById(R.id.bmapView);

        addressListView = (ListView) findViewById(R.id.address_listView);
        coverView = findViewById(R.id.cover_bg);
        locationSearchListView = (ListView) findViewById(R.id.location_search);
        locationSearchListView.setOnItemClickListener(this);
        locationSearchListView.setOnScrollListener(this);

        rl_loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
        rl_failedLayout = (RelativeLayout) findViewById(R.id.network_rl);
        loadingImageView = (ImageView) findViewById(R.id.loading_img);

        laAdapter = new EALLLocationAddressAdapter(this, infoList);
        lsAdapter = new LocationSearchAdapter(this, searchList);
        addressListView.setAdapter(laAdapter);
        locationSearchListView.setAdapter(lsAdapter);
    }

    public void initMap() {
        mSearch = new MKSearch();    // 初始化搜索模块
        // 定位初始化
        mLocClient = new LocationClient(this);
        locData = new LocationData();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 makes the client report a fix about once a second, which drives the
        // retry count in onReceiveLocation.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();

        mMapController = mMapView.getController();
        // Allows taps on the map; zoom level 20 is set before the first fix arrives.
        mMapController.enableClick(true);
        mMapController.setZoom(20);

    }

    public void initListener() {
        // MKSearchListner--用来对位置搜素进行内容显示
        mSearch.init(mBMapManager, new MySearchListener());
        // 注册定位事件
        mLocClient.registerLocationListener(myListener);
        coverView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the dimmed cover closes the search; returning false leaves the touch
                // unconsumed.
                searchItem.collapseActionView();
                return false;
            }
        });

        ivBackToLocation.setOnClickListener(new MyClickBackListener());
    }

    /**
     * 设置初始选中点并将地图中心移动到该点
     */

    public void initOverlay() {
        // Fixed start point so the map has a center before the first location fix, which replaces
        // selectedGeoPoint and recenters the map.
        GeoPoint p = new GeoPoint(39933859, 116400191);
        selectedGeoPoint = p;

        mMapController.setCenter(p);        // 地图中心移动到此点

        mMapView.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.send_location_menu, menu);
        // searchItem is only set here, so the cover touch listener and refresh depend on the menu
        // having been created.
        searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        searchItem.setSupportOnActionExpandListener(this);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setHitDrawable(getResources().getDrawable(R.drawable.ic_action_search));
        searchView.setQueryHint(getString(R.string.location_search));
        searchView.setQueryTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(this);
        searchView.setCloseBtnImageDrawable(getResources().getDrawable(com.galmerel.ui.R.drawable.icon_close));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with an empty query closes the search. Losing focus with text in
                // the box leaves it open.
                if (!hasFocus && "".equals(searchView.getQuery().toString())) {
                    searchItem.collapseActionView();

                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_send:
                // Without a chosen place, the toast asks the user to wait if the device is online,
                // or reports a network problem if it is not.
                if (currentMKPoiInfo == null) {
                    if (networkUtil.isNetConnected()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_wait_map), Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_wield), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // Sending needs both a network and a live XMPP connection; otherwise a toast is
                // shown and the activity stays open.
                if (networkUtil.isNetConnected() && XmppBuddies.isConnected()) {
                    // Location updates are stopped before finishing, so no further fix reaches the
                    // listener.
                    mLocClient.unRegisterLocationListener(myListener); //注销掉监听
                    mLocClient.stop(); //停止定位服务

                    Intent data = new Intent();

                    data.putExtra("type", chatType);
                    data.putExtra("name", currentMKPoiInfo.name);
                    data.putExtra("address", currentMKPoiInfo.address);
                    // Coordinates go back as integer micro-degrees, the GeoPoint E6 form, not as
                    // decimal degrees.
                    data.putExtra("lat", currentMKPoiInfo.pt.getLatitudeE6());
                    data.putExtra("lon", currentMKPoiInfo.pt.getLongitudeE6());
                    this.setResult(RESULT_OK, data);
                    this.finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_wield), Toast.LENGTH_LONG).show();
                }

                break;
            case android.R.id.home:
                // Up navigation finishes without calling setResult.
                mLocClient.unRegisterLocationListener(myListener); //注销掉监听
                mLocClient.stop(); //停止定位服务
                this.finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * 刷新地图显示
     *
     * @param v
     */
    public void clearOverlay(View v) {
        mMapView.refresh();
    }

    /**
     * 刷新地图显示
     *
     * @param v
     */
    public void resetOverlay(View v) {
        mMapView.refresh();
    }

    /**
     * MapView的生命周期与Activity同步
     */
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
        //退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        // 释放地图资源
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


    // MKSearchListener----用于各种搜索结果(这里搜索地址)的回调
    class MySearchListener implements MKSearchListener {

        @Override
        public void onGetPoiDetailSearchResult(int type, int error) {

        }

        /**
         * 根据地址搜索的结果显示
         * res 搜索结果
         * type  返回类型
         * error    错误代码
         */
        @Override
        public void onGetPoiResult(MKPoiResult res, int type, int error) {
            // On a failed or empty search the toast is shown and the loading layout is left as it
            // was.
            if (error != 0 || res == null) {
                Toast.makeText(EALLSendLocationActivity.this, "抱歉，没有搜索到结果", Toast.LENGTH_LONG).show();
                return;
            }

            // Only the POIs on the current result page are copied, replacing the previous search
            // list; with none, the list is hidden.
            int poiCount = res.getCurrentNumPois();
            if (poiCount > 0) {
                locationSearchListView.setVisibility(View.VISIBLE);
                searchList.clear();
                for (int i = 0; i < poiCount; i++) {
                    MKPoiInfo info = res.getAllPoi().get(i);
                    searchList.add(info);
                }
                lsAdapter.notifyDataSetChanged();

            } else {
                locationSearchListView.setVisibility(View.GONE);
            }
            rl_loadingLayout.setVisibility(View.GONE);
            loadingImageView.clearAnimation();

        }

        /**
         * 驾车路线结果
         * result 驾车路线结果
         * type 返回类型
         */
        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                                            int type) {

        }

        /**
         * 步行路线结果
         * result 步行路线结果
         * type 返回类型
         */
        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result,
                                            int type) {

        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result,
                                            int type) {

        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
        }

        /**
         * 根据经纬度显示地址
         *
         * @param res   详细地址信息
         * @param error 错误代码
         */
        @Override
        public void onGetAddrResult(MKAddrInfo res, int error) {
            // A failed reverse geocode changes nothing, not even findLocation, so the next
            // location fix still sees the previous outcome.
            if (error != 0 || res == null) {
                return;
            }
            if (res.poiList == null) {
                // No POI list at all counts as not found, so the next location fix increments
                // retryCount instead of accepting the position.
                findLocation = false;
            } else {
                laAdapter.setInit(isFirstLocated);
                findLocation = true;
                int addressInfoNumber = res.poiList.size();
                if (addressInfoNumber > 0) {
                    // The city is kept for onQueryTextChange, which searches in it; it stays null
                    // until a result with POIs arrives.
                    myCity = res.addressComponents.city;
                    // The first POI becomes the place to send, matching the checked position 0 set
                    // below.
                    setCurrentPoiInfo(res.poiList.get(0));
                    infoList.clear();
                    for (int i = 0; i < addressInfoNumber; i++) {
                        MKPoiInfo poiInfo = res.poiList.get(i);
                        if (i == 0) {
                            // Only the first entry gets the flag set to true; every other entry
                            // gets false.
                            poiInfo.hasCaterDetails = true;
                        } else {
                            poiInfo.hasCaterDetails = false;
                        }
                        infoList.add(poiInfo);
                    }
                    laAdapter.setCheckedPosition(0);
                    // The adapter is set again before notifying, which rebinds the list.
                    addressListView.setAdapter(laAdapter);
                    laAdapter.notifyDataSetChanged();
                }
            }
            // Hidden even when the POI list is null or empty, though the spinner animation is not
            // cleared here.
            rl_loadingLayout.setVisibility(View.GONE);

        }


    }

    /**
     * 定位SDK监听函数
     */
    class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //定位返回结果的时调用
            if (location == null) {
                return;
            }
            // The geocode request below is asynchronous, so findLocation reflects the result for
            // the previous fix. On the first fix findLocation is false, so retryCount becomes 1
            // and a lookup is sent. If that lookup returns POIs, the second fix sets isLocated and
            // resets retryCount, and later fixes skip this block.
            if (!isLocated) {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDirection();
                // The BD09 degrees from the fix are scaled by 1E6 and truncated to int for
                // GeoPoint.
                selectedGeoPoint = new GeoPoint((int) (locData.latitude * 1E6), (int) (locData.longitude * 1E6));
                mMapView.refresh();
                mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1E6), (int) (locData.longitude * 1E6)));

                if (findLocation) {
                    rl_failedLayout.setVisibility(View.GONE);
                    isLocated = true;
                    retryCount = 0;
                } else {
                    isLocated = false;
                    retryCount++;
                }
                // Passing 0 makes getPosition set isFirstLocated to true before the reverse
                // geocode.
                getPosition(selectedGeoPoint, 0);
            }
            // 多次未能获取到地址时显示失败界面
            if(retryCount > 5) {
                loadingImageView.clearAnimation();
                rl_loadingLayout.setVisibility(View.GONE);
                rl_failedLayout.setVisibility(View.VISIBLE);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * The back-to-location button clears the located state, so the next fix recenters the map and
     * repeats the lookup.
     */
    class MyClickBackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            laAdapter.setInit(true);
            isLocated = false;
            isFirstLocated = true;
            retryCount = 0;
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // The center marker is hidden while searching and shown again here. Clearing the query
        // ends the search-results view.
        mMarker.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.GONE);
        locationSearchListView.setVisibility(View.GONE);
        searchView.setQuery("", false);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        mMarker.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // 如果开启
            imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0); // 强制隐藏键盘
        }
        searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query shows the cover and hides old results. Any other text starts a city POI
        // search on every change, whose answer arrives in onGetPoiResult.
        if (TextUtils.isEmpty(newText)) {
            coverView.setVisibility(View.VISIBLE);
            locationSearchListView.setVisibility(View.GONE);
        } else {
            startAnimator();
            laAdapter.setInit(isFirstLocated);
            coverView.setVisibility(View.GONE);
            Log.d("start", "search:" + newText + "in" + myCity);
            mSearch.poiSearchInCity(myCity, newText);
        }
        return false;
    }


    public void setSelectedGeoPoint(GeoPoint point) {
        EALLSendLocationActivity.selectedGeoPoint = point;
    }

    public GeoPoint getSelectedGeoPoint() {
        return selectedGeoPoint;
    }

    public void setCurrentPoiInfo(MKPoiInfo info) {
        EALLSendLocationActivity.currentMKPoiInfo = info;
    }


    /**
     * Moves the map to selectedGeoPoint and reverse-geocodes it directly, without getPosition's
     * network check or loading layout. Its result reaches onGetAddrResult, which resets the list
     * and the place to send. It also closes the search, so it needs the options menu to exist.
     */
    public void refresh() {
        mMapView.refresh();
        isFirstLocated = false;
        mMapController.animateTo(selectedGeoPoint);
        mSearch.reverseGeocode(selectedGeoPoint); //发起地址逆推请求，通过地理坐标点反推地址信息
        searchItem.collapseActionView();
        coverView.setVisibility(View.GONE);
    }

    /**
     * A from of 0 marks the lookup as coming from a location fix; any other value clears
     * isFirstLocated. Offline, no request is sent and the failure layout is shown instead.
     */
    public static void getPosition(GeoPoint g, int from) {
        if (from == 0) {
            isFirstLocated = true;
        } else {
            isFirstLocated = false;
        }

        if (networkUtil.isNetConnected()) {
            rl_failedLayout.setVisibility(View.GONE);
            rl_loadingLayout.setVisibility(View.VISIBLE);
            AnimationUtil.RotateLoading(loadingImageView);
            mSearch.reverseGeocode(g); //发起地址逆推请求，通过地理坐标点反推地址信息
        } else {
            rl_loadingLayout.setVisibility(View.GONE);
            rl_failedLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the keyboard once the search results are dragged or flung, so the list can be
        // read.
        if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState
                || AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {// 如果开启
                imm.hideSoftInputFromWindow(searchView.getApplicationWindowToken(), 0); // 强制隐藏键盘

            }
        }
    }
}
