/*
 * Shows location search results as rows of a title and an address, each shortened to lengths from
 * EALLParameters. Tapping a row passes its point to the host activity. EALLSendLocationActivity
 * receives the point and refreshes. SelectAddressActivity receives a RESULT_OK intent with
 * latitude, longitude, name and address, then finishes.
 */
package com.dalmevio.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.search.MKPoiInfo;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.SelectAddressActivity;
import com.dalmevio.im.ui.activity.EALLSendLocationActivity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFStringUtils;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

public class LocationSearchAdapter extends BaseAdapter{

	private Context activity;
	private ArrayList<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
	
	public LocationSearchAdapter(Context activity, ArrayList<MKPoiInfo> list) {
		this.activity = activity;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.d("adapterSearch", ""+position);
		
		// Final so the click listener made below can capture this row's item.
		final MKPoiInfo info = list.get(position);
		ViewHolder holder = null;
		// A new row view is inflated only when none is recycled; the holder stored in the tag
		// skips the findViewById lookups on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_location_item, null);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.address_title);
			holder.tvAddress = (TextView)convertView.findViewById(R.id.address_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(KFStringUtils.shortenMessage(info.name, EALLParameters.SHORTEN_SEARCH_NAME));
		holder.tvAddress.setText(KFStringUtils.shortenMessage(info.address, EALLParameters.SHORTEN_SEARCH_ADDRESS));
		// The listener is set again on every bind so a recycled row reports the item it now shows,
		// not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("viewClick", info.name+"#"+info.address+"#"+info.pt.getLatitudeE6()+","+info.pt.getLongitudeE6());
				
				// The two host checks are independent; a host of neither type gets no reaction to
				// the tap.
				if (activity instanceof EALLSendLocationActivity) {
					((EALLSendLocationActivity)activity).setSelectedGeoPoint(info.pt);
					((EALLSendLocationActivity)activity).refresh();
				}
				
				if (activity instanceof SelectAddressActivity) {
					Intent resultIntent=new Intent();
					// A result is set and the screen closed only when the item has a point;
					// otherwise the tap leaves the activity open.
					if (info!=null&&info.pt!=null) {
						// Latitude and longitude travel as E6 integers, degrees times one million,
						// e.g. 39.9 becomes 39900000.
						resultIntent.putExtra("lat", info.pt.getLatitudeE6());
						resultIntent.putExtra("lon", info.pt.getLongitudeE6());
						resultIntent.putExtra("name", info.name);
						resultIntent.putExtra("address", info.address);
						((SelectAddressActivity)activity).setResult(SelectAddressActivity.RESULT_OK, resultIntent);
						((SelectAddressActivity)activity).finish();
					}
					
				}
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tvTitle;
		public TextView tvAddress;
	}
}
