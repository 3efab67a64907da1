/*
 * Shows a set of map markers on a MapView and reacts to taps on them. The constructor keeps the
 * marker drawable, the map and the context, then builds a popup overlay with an inflated text
 * view. The tap callbacks log, and the item-index callback swaps the tapped item's marker.
 * hitOnOverlay scans the items in order, using the stored drawable as the hit area.
 */
package com.dalmevio.im.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dalmevio.beaver.R;

import java.util.Iterator;

import org.holoeverywhere.LayoutInflater;

public class MyOverlay extends ItemizedOverlay<OverlayItem>{
	private PopupOverlay pop = null;
	private View viewCache = null;
	private TextView popText = null;
	private MapView mapView;
	private Context mContext;
	private Drawable drawable;
	PopupClickListener popListener=new PopupClickListener(){
		@Override
		public void onClickedPopup(int index) {
			Log.v("click", "clickapoapo");
		}
	};




	/**
	 * The context must be stored before initPop runs, because inflation reads mContext. The
	 * drawable given to super is also kept for hitOnOverlay's hit tests.
	 */
	public MyOverlay(Drawable drawble, MapView mapView ,Context ctx) {
		super(drawble, mapView);
		drawable = drawble;
		this.mapView = mapView;
		this.mContext = ctx;
		initPop ();
	}

	private void initPop() {
		viewCache = LayoutInflater.inflate(mContext, R.layout.pop_view);
		popText = (TextView) viewCache.findViewById(R.id.textcache);
		pop = new PopupOverlay(mapView, popListener);
	}

	/**
	 * Returns the first item, in getAllItem order, whose marker hit area contains screen point (x,
	 * y), or null when none does. When markers overlap, the earlier item wins.
	 */
	public OverlayItem hitOnOverlay(int x, int y) {
		Iterator<OverlayItem> iterator = getAllItem().iterator();
		while (iterator.hasNext()) {
			OverlayItem item = iterator.next();
			if (hitTest(item, drawable, x, y)) {
				
						return item;
			}
		}
		return null;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView map) {
		Log.d("tap", "here1");
		return false;
	}

	@Override
	protected boolean onTap(int index) {
		Log.d("tap", "here2");
		getItem(index).setMarker(mContext.getResources().getDrawable(R.drawable.marker));
		return true;
	}

}
