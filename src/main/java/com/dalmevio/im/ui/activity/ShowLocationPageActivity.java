/*
 * Shows one shared location as a marker on a Baidu map. onCreate initialises the map manager,
 * turns the "lat" and "lon" extras into a GeoPoint in microdegrees and picks the action bar title
 * from "location_type". It then inflates the layout and runs initView, initMap and initOverlay in
 * that order, each using what the one before set. The activity's resume, pause and destroy calls
 * are passed on to the MapView.
 */
package com.dalmevio.im.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.BaseGrabActivity;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.im.service.MyGeneralListener;
import com.dalmevio.im.widgets.MyOverlay;

/**
 * 显示地理位置页面
 *
 */
public class ShowLocationPageActivity extends BaseGrabActivity<BaseControl> {

    //显示地图地理位置
    private MapView mMapView = null;
    // 地图控制器，操作地图
    private MapController mMapController = null;
    // 地理位置覆盖物
    private MyOverlay mOverlay = null;
    /**
     * Marker and map center, in integer microdegrees as GeoPoint takes them.
     */
    private GeoPoint currentPoint;
    private BMapManager mBMapManager;
    /**
     * Stay 0 when the matching extra is an empty string.
     */
    private int lat = 0;
    private int lon = 0;
    private String latString = "";
    private String lonString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBMapManager == null) {
            // The manager is created and initialised before setContentView inflates the MapView.
            mBMapManager = new BMapManager(getApplicationContext());
            mBMapManager.init(new MyGeneralListener());
        }
        // Defaults to 5 when the extra is absent, so such a launch gets the share-location title.
        int type = getIntent().getIntExtra("location_type", 5);
        String nickname = getIntent().getStringExtra("nickname");
        latString = getIntent().getStringExtra("lat");
        lonString = getIntent().getStringExtra("lon");
        // A value with a dot is read as degrees and scaled by 1E6, e.g. "39.915" gives 39915000;
        // one without a dot is taken as already scaled, e.g. "39915000" stays 39915000. The cast
        // drops any fraction of a microdegree.
        if (!"".equals(latString)) {
            if (latString.contains(".")) {
                lat = (int) (Double.parseDouble(latString) * 1E6);
            } else {
                lat = Integer.parseInt(latString);
            }
        }
        if (!"".equals(lonString)) {
            if (lonString.contains(".")) {
                lon = (int) (Double.parseDouble(lonString) * 1E6);
            } else {
                lon = Integer.parseInt(lonString);
            }
        }
        currentPoint = new GeoPoint(lat, lon);
        // Types other than 5, 6, 99 and 100 leave the action bar title unchanged.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        //根据位置类型设置Title
        if (type == 5) {
            actionBar.setTitle(nickname + getString(R.string.who_share_location));
        } else if (type == 6) {
            actionBar.setTitle(nickname + getString(R.string.who_report_location));
        } else if (type == 99) {
            actionBar.setTitle(getString(R.string.appointment));
        } else if (type == 100) {
            actionBar.setTitle(getString(R.string.agent_sign));
        }

        setContentView(R.layout.show_location_layout);
        initView();
        initMap();
        initOverlay();

    }

    /**
     * 初始化view
     */
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The overlay takes mMapView, so it can only be created after the view is found.
        mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.marker), mMapView, getApplicationContext());

    }

    /**
     * 初始化地图
     */
    public void initMap() {
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        // Clicks are enabled and the zoom is fixed at level 14 before initOverlay centers the map.
        mMapController.setZoom(14.0F);
    }

    /**
     * 初始化Overlay
     */
    public void initOverlay() {
        // Centers the map on the single point and adds one marker item titled "p1"; refresh
        // redraws the map with the new overlay.
        OverlayItem currentItem = new OverlayItem(currentPoint, "p1", "");
        mMapController.setCenter(currentPoint);
        mOverlay.addItem(currentItem);
        mMapView.getOverlays().add(mOverlay);
        mMapView.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        // The MapView gets each resume, pause and destroy so it follows the activity's lifecycle.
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
        mMapView.destroy();
        super.onDestroy();
    }

}
