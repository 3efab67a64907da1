/*
 * Lists map points of interest for choosing an address. Each row shows a title and a shortened
 * address. Row 0 acts as a header whose title string is chosen by isInit and which also shows the
 * full name in firstView. Tapping any row puts that point's coordinates, name and address into an
 * Intent, sets it as an OK result on the hosting SelectAddressActivity and finishes that activity.
 * checkedPosition is written both by setCheckedPosition and by each tap.
 */
package com.dalmevio.beaver.adaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.SelectAddressActivity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFStringUtils;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

public class EALLSelectAddressAdapter extends BaseAdapter{
	private ArrayList<MKPoiInfo> list=new ArrayList<MKPoiInfo>();
	private int checkedPosition = 0;
	private Context ctx;
	private boolean isInit = true;
	/**
	 * The list is kept by reference. ctx must be a SelectAddressActivity, because the click
	 * handler casts it to one.
	 */
	public EALLSelectAddressAdapter(Context ctx,ArrayList<MKPoiInfo> list){
		this.ctx=ctx;
		this.list=list;
		this.checkedPosition = 0;
	}
	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}
	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        Log.d("adapter", position + "");
        ViewHolder viewHolder;
        // info is read before the row is prepared and captured as final, so each row's listener
        // returns the point of its own position.
        final MKPoiInfo info=list.get(position);

        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(ctx).inflate(R.layout.address_list_item, null);

            viewHolder.ivAddress = (ImageView) view.findViewById(R.id.address_selection);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.address_title);
            viewHolder.tvAddress = (TextView) view.findViewById(R.id.address_detail);
            viewHolder.firstView = (TextView) view.findViewById(R.id.address_first);

            view.setTag(viewHolder);
        } else{
            viewHolder= (ViewHolder) view.getTag();
        }

        // Row 0 takes its title from one of two strings chosen by isInit and shows the full name
        // in firstView. Other rows show the name cut by shortenMessage to SHORTEN_LOCATION_NAME
        // and hide firstView.
        // Both branches set firstView's visibility because rows are recycled.
        if(position==0){
            if(isInit){
                viewHolder.tvTitle.setText(R.string.location_str_1);
            } else{
                viewHolder.tvTitle.setText(R.string.location_str_2);
            }

            viewHolder.firstView.setText(info.name);
            viewHolder.firstView.setVisibility(View.VISIBLE);
        } else{
            viewHolder.tvTitle.setText(KFStringUtils.shortenMessage(info.name, EALLParameters.SHORTEN_LOCATION_NAME));
            viewHolder.firstView.setVisibility(View.GONE);
        }

        // Every row, including row 0, shows the address shortened to SHORTEN_LOCATION_ADDRESS.
        viewHolder.tvAddress.setText(KFStringUtils.shortenMessage(info.address, EALLParameters.SHORTEN_LOCATION_ADDRESS));
        // The selection mark is hidden on every bind, since a recycled row may still carry the
        // mark shown by an earlier tap.
        viewHolder.ivAddress.setVisibility(View.GONE);

        // A new listener is set on each bind and replaces the one left from the row's previous
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedPosition = position;
                // The clicked view is the row itself, so its tag is the holder set when the row
                // was created.
                ViewHolder viewHolderL = (ViewHolder) view.getTag();

                viewHolderL.ivAddress.setVisibility(View.VISIBLE);

                Intent intent=new Intent();
                // Coordinates are passed as the point's E6 integers, which are degrees times one
                // million; for example, 39.9 degrees becomes 39900000.
                intent.putExtra("lat", info.pt.getLatitudeE6());
                intent.putExtra("lon", info.pt.getLongitudeE6());
                intent.putExtra("name", info.name);
                intent.putExtra("address", info.address);

                ((SelectAddressActivity)ctx).setResult(Activity.RESULT_OK, intent);
                ((SelectAddressActivity)ctx).finish();
            }
        });

        return view;
    }

    /**
     * Caches the row's selection mark and its three text views in the row's tag.
     */
    static class ViewHolder{
        public ImageView ivAddress;
		public TextView tvAddress,tvTitle,firstView;
	}
}
