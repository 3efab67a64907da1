package com.dalmevio.im.ui.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.dalmevio.im.ui.activity.EALLSendLocationActivity;

public class MySendLocationMapView extends MapView {

	public MySendLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		// The map point under the marker's last drawn position is reported only when the finger
		// lifts. Down and move events pass straight to the map.
		case MotionEvent.ACTION_UP:
			EALLSendLocationActivity.getPosition(getProjection().fromPixels(
					MyMarker.w, MyMarker.h), 1);
			break;
		}
		return super.onTouchEvent(event);
	}
}
