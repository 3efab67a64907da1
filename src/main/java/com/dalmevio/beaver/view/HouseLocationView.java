/*
 * Shows the listing's address, road and, for shops, store location, and routes taps on the map
 * image and a second button to the hosting activity. getView inflates the layout and caches the
 * child views. setValue fills those views from a HouseDetail, and setAddress and setMap change
 * them afterwards, so each of these must follow getView.
 */
package com.dalmevio.beaver.view;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.HomeDetailActivity;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.util.IsNullOrEmpty;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * 房源详情页地理位置
 */
public class HouseLocationView extends DetailBase {

    private TextView tv_address;
    private ImageView iv_map;
    private TextView tv_road;
    private LinearLayout ll_road;
    private TextView tv_same_button;
    private LinearLayout ll_store_location;
    private TextView tv_store_location;

    public HouseLocationView(Activity context) {
        super(context);
    }

    @Override
    public View getView() {
        mView = LayoutInflater.inflate(mContext, R.layout.detail_house_location_layout);
        tv_address = (TextView) mView.findViewById(R.id.tv_house_address);
        tv_road= (TextView) mView.findViewById(R.id.tv_house_road);
        ll_road= (LinearLayout) mView.findViewById(R.id.ll_road);
        ll_store_location= (LinearLayout) mView.findViewById(R.id.ll_store_location);
        tv_store_location= (TextView) mView.findViewById(R.id.tv_store_location);
        iv_map = (ImageView) mView.findViewById(R.id.iv_map);
        tv_same_button= (TextView) mView.findViewById(R.id.tv_house_same_direct);
        return mView;
    }

    @Override
    public void setValue(Object detail) {
        HouseDetail houseDetail = (HouseDetail) detail;
        // mContext must be a HomeDetailActivity, which handles both clicks; any other activity
        // throws ClassCastException here.
        iv_map.setOnClickListener((HomeDetailActivity) mContext);
        // A null address shows only the district, but an empty address still takes the first
        // branch.
        if (houseDetail.getAddress() != null) {
            tv_address.setText(houseDetail.getDistrict() + houseDetail.getAddress());
        } else {
            tv_address.setText(houseDetail.getDistrict());
        }
        // The road row is removed with GONE when road is null or empty.
        if(houseDetail.getRoad()!=null&&!"".equals(houseDetail.getRoad())){
            tv_road.setText(houseDetail.getRoad());
        }else{
            ll_road.setVisibility(View.GONE);
        }
        tv_same_button.setOnClickListener((HomeDetailActivity)mContext);
        if("商铺".equals(houseDetail.getPurpose())){
            // The store location row is only made visible for shops with a non-empty location;
            // otherwise it keeps its layout visibility.
            if(!IsNullOrEmpty.isEmpty(houseDetail.getStore_location())){
                ll_store_location.setVisibility(View.VISIBLE);
                tv_store_location.setText(houseDetail.getStore_location());
            }
        }
    }

    /**
     * Replaces the district-plus-address text that setValue wrote.
     */
    public void setAddress(String address) {
        tv_address.setText(address);
    }

    public void setMap(MapView mapView) {
        iv_map.setVisibility(View.VISIBLE);
    }
}
