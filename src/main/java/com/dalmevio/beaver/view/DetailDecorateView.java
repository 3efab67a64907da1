/*
 * Fills a detail section with three optional text rows (decoration, fitment, current info) from
 * either a HouseDetail or a ClientDetail, hiding each row whose value is null or empty. getView
 * must run first, since it inflates the layout and binds the widgets that setValue writes to;
 * setValue then hides the separator once all three rows are gone.
 */
package com.dalmevio.beaver.view;

import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class DetailDecorateView extends DetailBase {
	private LinearLayout ll_decorate,ll_peitao,ll_currInfo;
	private TextView tv_decorate,tv_peitao,tv_currInfo;
	private View vSeperate;
	public DetailDecorateView(Activity context) {
		super(context);
	}
	
	@Override
	public View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.detail_decorate_layout);
		tv_decorate = (TextView) mView.findViewById(R.id.tv_house_decoration);
		tv_currInfo = (TextView) mView.findViewById(R.id.tv_house_curinfo);
		tv_peitao = (TextView) mView.findViewById(R.id.tv_house_peitao);
		ll_currInfo = (LinearLayout) mView.findViewById(R.id.ll_curinfo);
		ll_decorate = (LinearLayout) mView.findViewById(R.id.ll_decoration);
		ll_peitao = (LinearLayout) mView.findViewById(R.id.ll_peitao);
		vSeperate = mView.findViewById(R.id.vseperate);
		return mView;
	}

	/**
	 * A ClientDetail has no current-info value, so its branch always hides that row; for example,
	 * a client with decoration set and fitment empty shows one row and keeps the separator.
	 */
	@Override
	public void setValue(Object detail) {
		if(detail instanceof HouseDetail){
			HouseDetail houseDetail = (HouseDetail) detail;
			if (houseDetail.getDecoration()!=null&&!"".equals(houseDetail.getDecoration())) {	
				tv_decorate.setText(houseDetail.getDecoration());
			}else {
				ll_decorate.setVisibility(View.GONE);			
			}
			if (houseDetail.getFitment()!=null&&!"".equals(houseDetail.getFitment())) {
				tv_peitao.setText(houseDetail.getFitment());
			}else {
				ll_peitao.setVisibility(View.GONE);
			}
			if (houseDetail.getCurinfo()!=null&&!"".equals(houseDetail.getCurinfo())) {
				tv_currInfo.setText(houseDetail.getCurinfo());
			}else {
				ll_currInfo.setVisibility(View.GONE);
			}
		}
		if(detail instanceof ClientDetail){
			ClientDetail clientDetail = (ClientDetail) detail;
			if (clientDetail.getDecoration()!=null&&!"".equals(clientDetail.getDecoration())) {	
				tv_decorate.setText(clientDetail.getDecoration());
			}else {
				ll_decorate.setVisibility(View.GONE);			
			}
			if (clientDetail.getFitment()!=null&&!"".equals(clientDetail.getFitment())) {
				tv_peitao.setText(clientDetail.getFitment());
			}else {
				ll_peitao.setVisibility(View.GONE);
			}
			ll_currInfo.setVisibility(View.GONE);	
		}
		// Runs after both branches, so an object of neither type leaves the separator untouched;
		// this method only ever hides rows and never makes one visible again.
		if (ll_decorate.getVisibility()==View.GONE&&ll_peitao.getVisibility()==View.GONE&&ll_currInfo.getVisibility()==View.GONE) {
			vSeperate.setVisibility(View.GONE);
		}
		
	}

}
