/*
 * Shows a list of Baidu map points of interest as rows, marks one of them as selected with an
 * image, and passes a tapped row to the hosting activity. The selected index lives in
 * checkedPosition, but the mark on screen comes from each MKPoiInfo's hasCaterDetails flag, which
 * getView reads. Row 0 gets a fixed title chosen by isInit, with its full name in an extra text
 * view. The click handler moves the flag from the old index to the new one, hands the new item to
 * the host, then redraws.
 */
package com.dalmevio.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.SelectAddressActivity;
import com.dalmevio.im.ui.activity.EALLSendLocationActivity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFStringUtils;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

public class EALLLocationAddressAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
	/**
	 * Index into list of the row whose flag was last set; it starts at 0, so the first tap clears
	 * the flag on item 0. It must be a valid index of list when a row is tapped.
	 */
	private int checkedPosition = 0;
	private boolean isInit= true;
	
	public EALLLocationAddressAdapter(Context ctx, ArrayList<MKPoiInfo> list) {
		this.ctx = ctx;
		this.list = list;
		checkedPosition = 0;
	}
	
	/**
	 * Changes only the index, not any hasCaterDetails flag, so the visible mark stays put until
	 * the next tap clears this index and sets the tapped one.
	 */
	public void setCheckedPosition(int position) {
		checkedPosition = position;
	}
	
	/**
	 * Chooses which fixed title row 0 shows; it takes effect on the next getView, so the caller
	 * must refresh the list to see it.
	 */
	public void setInit(boolean isOrNot){
		this.isInit=isOrNot;
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		MKPoiInfo info = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.address_list_item, null);
			holder.ivAddress = (ImageView) convertView.findViewById(R.id.address_selection);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.address_title);
			holder.tvAddress = (TextView)convertView.findViewById(R.id.address_detail);
			holder.firstView=(TextView)convertView.findViewById(R.id.address_first);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 0 shows the fixed title and puts the untrimmed name in firstView; other rows shorten
		// the name into the title and hide firstView, which a recycled row-0 view would otherwise
		// still show.
		if(position==0){
			if(this.isInit){
				holder.tvTitle.setText(R.string.location_str_1);
			}else{
				holder.tvTitle.setText(R.string.location_str_2);
			}
			
			holder.firstView.setText(info.name);
			holder.firstView.setVisibility(View.VISIBLE);
		}else{
			holder.tvTitle.setText(KFStringUtils.shortenMessage(info.name, EALLParameters.SHORTEN_LOCATION_NAME));
			holder.firstView.setVisibility(View.GONE);
		}

		holder.tvAddress.setText(KFStringUtils.shortenMessage(info.address, EALLParameters.SHORTEN_LOCATION_ADDRESS));
		// The mark follows the item's own flag, not checkedPosition.
		if (info.hasCaterDetails) {
			holder.ivAddress.setVisibility(View.VISIBLE);
		} else {
			holder.ivAddress.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clear first, then set: with checkedPosition 2 and a tap on row 5, item 2 becomes
				// false and item 5 true; tapping the selected row again clears and sets the same
				// item, so it stays marked.
				list.get(checkedPosition).hasCaterDetails = false;
				checkedPosition = position;
				list.get(checkedPosition).hasCaterDetails = true;
				if (ctx instanceof EALLSendLocationActivity) {
                    ((EALLSendLocationActivity)ctx).setCurrentPoiInfo(list.get(checkedPosition));
				}
				if (ctx instanceof SelectAddressActivity) {
					((SelectAddressActivity)ctx).setCurrentPoiInfo(list.get(checkedPosition));
				}
				// Redraw so both the old and the new row pick up their changed flags.
				EALLLocationAddressAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView ivAddress;
		public TextView tvTitle;
		public TextView tvAddress;
		public TextView firstView;
	}
}
