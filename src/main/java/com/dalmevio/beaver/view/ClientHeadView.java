/*
 * Header block of a client detail screen. getView inflates the layout and binds the text views,
 * and setValue casts the detail to ClientDetail and fills each field, formatting rental state and
 * access through ResourceUtil. The single-field setters update parts of the header afterwards.
 * getView must run before setValue or any setter.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.util.ResourceUtil;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class ClientHeadView extends DetailBase {
	private TextView tv_surname, tv_name, tv_status, tv_rentState, tv_pbstate,
	tv_accessState, tv_purpose;

	public ClientHeadView(Activity context) {
		super(context);
	}

	@Override
	public View getView() {
		mView = LayoutInflater
			.inflate(mContext, R.layout.detail_client_head_layout);
		tv_surname = (TextView) mView.findViewById(R.id.tv_surname);
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		tv_status = (TextView) mView.findViewById(R.id.tv_status);
		tv_rentState = (TextView) mView.findViewById(R.id.tv_rentState);
		tv_pbstate = (TextView) mView.findViewById(R.id.tv_pbstate);
		tv_accessState = (TextView) mView.findViewById(R.id.tv_accessState);
		tv_purpose = (TextView) mView.findViewById(R.id.tv_purpose);
		return mView;
	}

	@Override
	public void setValue(Object detail) {
		// Any detail other than a ClientDetail throws ClassCastException.
		ClientDetail clientDetail = (ClientDetail) detail;
		tv_surname.setText(clientDetail.getSurName());
		tv_name.setText(clientDetail.getName());
		tv_status.setText(clientDetail.getStatus());
		// Only the rental state and the access value are formatted through ResourceUtil; the other
		// fields are shown as stored.
		tv_rentState.setText(ResourceUtil.formatCSaleRent(mContext,
					clientDetail.getRental_state()));
		tv_pbstate.setText(ResourceUtil.formatString(mContext,
					clientDetail.getAccess()));
		tv_accessState.setText(clientDetail.getChange_status());
		tv_purpose.setText(clientDetail.getPurpose());
	}

	/**
	 * Writes to tv_accessState, the same view that setValue fills from change_status.
	 */
	public void setStatus(String status) {
		tv_accessState.setText(status);
	}

	/**
	 * Formats the access value the same way setValue does.
	 */
	public void setAccess(String access) {
		tv_pbstate.setText(ResourceUtil.formatString(mContext,
					access));
	}

	/**
	 * Writes the raw text to tv_pbstate, the view that setAccess fills with formatted access.
	 */
	public void setChangeStatus(String change_status) {
		tv_pbstate.setText(change_status);
	}

}
