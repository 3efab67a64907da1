/*
 * Builds a two-column key/value list of factory extra entries for a HouseDetail or ClientDetail
 * whose purpose equals the fixed literal. getView inflates the layout, binds the four column
 * containers and starts the whole view hidden. setValue clears the columns and resets the toggle,
 * then, when the purpose matches and the list is non-empty, shows the view and passes each entry
 * with a non-empty value to putView, which alternates the columns so rows fill left, then right.
 */
package com.dalmevio.beaver.view;

import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.util.IsNullOrEmpty;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class DetailFactoryView extends DetailBase {
	private LinearLayout ll_key_1,ll_key_2,ll_value_1,ll_value_2;
	private View vseperate;
	// entries alternate between the left and the right column
	private boolean putLeft = true;
	public DetailFactoryView(Activity context) {
		super(context);
	}

	@Override
	public View getView() {
		mView = LayoutInflater.from(mContext)
				.inflate(R.layout.detail_two_column_layout);
		vseperate = mView.findViewById(R.id.vseperate);
		ll_key_1 = (LinearLayout) mView.findViewById(R.id.key_1);
		ll_key_2 = (LinearLayout) mView.findViewById(R.id.key_2);
		ll_value_1 = (LinearLayout) mView.findViewById(R.id.value_1);
		ll_value_2 = (LinearLayout) mView.findViewById(R.id.value_2);
		mView.setVisibility(View.GONE);
		return mView;
	}

	@Override
	public void setValue(Object detail) {
		// Reset before rebuilding, so a repeated call starts again in the left column with empty
		// containers instead of adding to the earlier entries.
		putLeft = true;
		ll_key_1.removeAllViews();
		ll_key_2.removeAllViews();
		ll_value_1.removeAllViews();
		ll_value_2.removeAllViews();
		vseperate.setVisibility(View.GONE);
		if(detail instanceof HouseDetail){
			HouseDetail houseDetail = (HouseDetail) detail;
			if("厂房".equals(houseDetail.getPurpose())&&houseDetail.getFactory_extra().size()>0){
				mView.setVisibility(View.VISIBLE);
				for (int i = 0; i < houseDetail.getFactory_extra().size(); i++) {
					// Skipped entries do not flip the column: values x, empty, y put x on the left
					// and y on the right.
					if(!IsNullOrEmpty.isEmpty(houseDetail.getFactory_extra().get(i).getValue()))
						putView(houseDetail.getFactory_extra().get(i).getName(),houseDetail.getFactory_extra().get(i).getValue());
				}
			}
		}
		if(detail instanceof ClientDetail){
			ClientDetail clientDetail = (ClientDetail) detail;
			if("厂房".equals(clientDetail.getPurpose())&&clientDetail.getFactory_extra().size()>0){
				mView.setVisibility(View.VISIBLE);
				for (int i = 0; i < clientDetail.getFactory_extra().size(); i++) {
					if(!IsNullOrEmpty.isEmpty(clientDetail.getFactory_extra().get(i).getValue()))
						putView(clientDetail.getFactory_extra().get(i).getName(),clientDetail.getFactory_extra().get(i).getValue());
				}
			}
		}
	}
	
	/**
	 * The key and value go into the parallel containers of the same side, so the n-th key and n-th
	 * value view of a column line up as one row.
	 */
	public void putView(String key ,String value){
		if(putLeft){
			ll_key_1.addView(getKeyView(key));
			ll_value_1.addView(getValueView(value));
		}else{
			ll_key_2.addView(getKeyView(key));
			ll_value_2.addView(getValueView(value));
		}
		putLeft = !putLeft;
	}
	
	private TextView getKeyView(String key){
		TextView tvKey = (TextView) LayoutInflater.from(mContext).inflate(R.layout.key_textview);
		tvKey.setText(key);
		return tvKey;
	}
	
	private TextView getValueView(String value){
		TextView tvValue = (TextView) LayoutInflater.from(mContext).inflate(R.layout.value_textview);
		tvValue.setText(value);
		return tvValue;
	}
}
