/*
 * Gets one device location and turns it into an address, then returns both to the caller. onCreate
 * shrinks the window, starts Baidu location updates and binds the search and location listeners;
 * initMap must run before initListener, which uses the mLocClient and mSearch it creates. Each
 * accepted fix is stored in locData and, when isNeedReverseLocation is true, sent to
 * mSearch.reverseGeocode. The answer comes back in onGetAddrResult, which either finishes the
 * activity or clears isLocated so a later fix is tried. The two listeners share locData,
 * isLocated, findLocation and retryCount.
 */
package com.dalmevio.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalmevio.beaver.R;
import com.dalmevio.im.service.MyGeneralListener;
import com.orhanobut.logger.Logger;

public class EALLAnnounceLocationActivity extends Activity
{

    /**
     * Passed to mSearch.init in initListener, so it must be built in onCreate before that call.
     */
    private BMapManager mBMapManager;

    private MKSearch mSearch;

    /**
     * Holds the last accepted fix; onGetAddrResult reads its latitude and longitude for the
     * RESULT_OK intent.
     */
    private LocationData locData = null;

    private LocationClient mLocClient;

    public MyLocationListenner myListener = new MyLocationListenner();

    private boolean isLocated = false;

    /**
     * Static, so the last point is kept across instances of this activity and is what
     * getSelectedGeoPoint returns.
     */
    private static GeoPoint selectedGeoPoint;

    private boolean findLocation = false;

    /**
     * Counts accepted fixes; the location gate stops taking fixes at 10, and onGetAddrResult
     * cancels once it reaches 10.
     */
    private int retryCount = 0;

    private boolean isNeedReverseLocation = true;

    /**
     * Static, set through setCurrentPoiInfo from the first POI of a reverse-geocode answer.
     */
    private static MKPoiInfo currentMKPoiInfo;

    public static final String EXTRA_POINT = "point";

    public static final String EXTRA_ISNEEDREVERSELOCATION = "isNeedReverseLocation";

    /**
     * Lets the inner location listener pass this activity as the Toast context.
     */
    final Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isLocated = false;
        // A new instance starts with this field null, so the manager is created and initialised
        // here before initListener hands it to mSearch.init.
        if (mBMapManager == null)
        {
            mBMapManager = new BMapManager(getApplicationContext());
            mBMapManager.init(new MyGeneralListener());
        }
        setContentView(R.layout.announce_location_layout);
        setSize();
        initMap();
        initListener();
        // The flag defaults to true when the extra is absent; when false no reverse geocode is
        // requested, so none of these callbacks finishes the activity.
        isNeedReverseLocation = getIntent().getBooleanExtra(EXTRA_ISNEEDREVERSELOCATION, true);
        TextView tvPoint = (TextView) findViewById(R.id.tv_location_point);
        String point = getIntent().getStringExtra(EXTRA_POINT);
        // The point label is shown only for a non-empty extra; otherwise it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(point))
        {
            tvPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(point);
        }
    }


    /**
     * Sizes the window to a quarter of the screen height and half its width, e.g. a 1080x1920
     * display gives 540 wide by 480 high.
     */
    private void setSize()
    {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        int height;
        int width;
        // From API 13 the display size comes from getSize; older devices use getWidth and
        // getHeight instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point mPoint = new Point();
            d.getSize(mPoint);
            height = (int) (mPoint.y * 0.25);
            width = (int) (mPoint.x * 0.5);
        } else
        {
            height = (int) (d.getHeight() * 0.25); //高度设置为屏幕的0.25
            width = (int) (d.getWidth() * 0.5); //宽度设置为屏幕的0.5
        }
        p.height = height; //高度设置为屏幕的0.25
        p.width = width; //宽度设置为屏幕的0.5
        p.alpha = 1.0f; //设置本身透明度
        // A dim amount of 0 leaves whatever lies behind this window undimmed.
        p.dimAmount = 0.0f; //设置黑暗度
        getWindow().setAttributes(p); //设置生效

    }


    public void initMap()
    {
        mLocClient = new LocationClient(this);
        locData = new LocationData();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, which lets a failed address lookup be retried on the next
        // fix.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mSearch = new MKSearch();
    }

    /**
     * 初始化事件
     */
    public void initListener()
    {
        // The search listener bound here is the one whose onGetAddrResult ends the activity.
        mSearch.init(mBMapManager, new MySearchListener());
        mLocClient.registerLocationListener(myListener);
    }

    @Override
    protected void onPause()
    {

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The listener is removed before stopping the client so no fix reaches a destroyed
        // activity.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        // 退出时销毁定位
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Of all these callbacks, only onGetAddrResult does any work.
     */
    class MySearchListener implements MKSearchListener
    {

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1)
        {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1)
        {

        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2)
        {
        }

        @Override
        public void onGetPoiResult(MKPoiResult res, int type, int error)
        {

        }

        @Override
        public void onGetPoiDetailSearchResult(int arg0, int arg1)
        {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1)
        {

        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult arg0, int arg1)
        {

        }

        @Override
        public void onGetAddrResult(MKAddrInfo info, int error)
        {
            // A search error or missing info cancels at once, whatever retryCount is.
            if (error != 0 || info == null)
            {
                Toast.makeText(EALLAnnounceLocationActivity.this,
                        EALLAnnounceLocationActivity.this.getString(R.string.back_to_earth), Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
            // With no POI list, the activity gives up with RESULT_CANCELED only once retryCount
            // reaches 10; otherwise it waits for the next fix.
            if (info.poiList == null)
            {
                // Clearing isLocated reopens the gate in onReceiveLocation, so the next periodic
                // fix starts another lookup.
                findLocation = false;
                isLocated = false;
                if (retryCount >= 10)
                {
                    Toast.makeText(EALLAnnounceLocationActivity.this,
                            EALLAnnounceLocationActivity.this.getString(R.string.announce_error_retry),
                            Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            } else
            {
                // If the list is present but empty, nothing here finishes or resets isLocated, so
                // later fixes stay blocked.
                findLocation = true;
                if (info != null)
                {
                    if (info.poiList != null)
                    {
                        int count = info.poiList.size();
                        if (count > 0)
                        {
                            // Only the first POI is used as the address.
                            setCurrentPoiInfo(info.poiList.get(0));
                            Intent intent = new Intent();
                            intent.putExtra("address", currentMKPoiInfo.address);
                            // Coordinates are sent as strings, e.g. a latitude of 39.915 becomes
                            // "39.915".
                            intent.putExtra("lat", String.valueOf(locData.latitude));
                            intent.putExtra("lon", String.valueOf(locData.longitude));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }

        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1)
        {

        }
    }

    class MyLocationListenner implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // A non-null fix is handled only while isLocated is false: it turns true right below,
            // so later fixes arriving every second are ignored until a retry clears it.
            if (null != location && !isLocated && retryCount < 10)
            {
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                Logger.i("lat " + locData.latitude);
                Logger.i("lon " + locData.longitude);
                locData.accuracy = location.getRadius();
                locData.direction = location.getDirection();

                // GeoPoint takes integer microdegrees, so 39.915 becomes 39915000, with any
                // further fraction truncated.
                selectedGeoPoint = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
                findLocation = true;
                if (findLocation)
                {
                    isLocated = true;
                    Logger.i("获取位置成功");
                } else
                {
                    Logger.i("获取位置失败");
                    isLocated = false;
                }
                // The gate above requires retryCount below 10, so at most ten fixes are ever
                // processed.
                retryCount++;
                if (isNeedReverseLocation)
                {
                    // Any return other than -1 means the answer will arrive later in
                    // onGetAddrResult; on -1 only a toast is shown and isLocated stays true.
                    int errorCode = mSearch.reverseGeocode(selectedGeoPoint);
                    if (errorCode == -1)
                    {
                        Toast.makeText(activity, "获取地址失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation)
        {
        }

    }

    /**
     * Writes the static field, so the value is shared with any other instance.
     */
    public void setCurrentPoiInfo(MKPoiInfo info)
    {
        currentMKPoiInfo = info;
    }

    public GeoPoint getSelectedGeoPoint()
    {
        return selectedGeoPoint;
    }
}
