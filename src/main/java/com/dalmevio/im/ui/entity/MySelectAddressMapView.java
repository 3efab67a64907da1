package com.dalmevio.im.ui.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.dalmevio.beaver.activity.SelectAddressActivity;

public class MySelectAddressMapView extends MapView {

	

	public MySelectAddressMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs on every touch event, moves included. It reports the map point under the marker's
		// last drawn position, so MyMarker must have drawn first.
		SelectAddressActivity.getPosition(getProjection().fromPixels(MyMarker.w, MyMarker.h), 1);
		return super.onTouchEvent(event);
	}
}
