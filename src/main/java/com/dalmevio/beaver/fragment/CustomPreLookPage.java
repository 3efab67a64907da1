/*
 * Lists client visit-log entries through LvCustomVAppointAdapter, on top of the pull-to-refresh
 * list base class. Each resume reloads the entries from the local database, a pull calls the
 * control's refresh and reaching the last item asks it for more. clearNotification cancels the
 * posted notifications whose ids run from 99 up to the appointment counter's current number.
 */
package com.dalmevio.beaver.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvCustomVAppointAdapter;
import com.dalmevio.beaver.control.CustomControl;
import com.dalmevio.beaver.entity.AppointmentNotificationCounter;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;

public class CustomPreLookPage extends
		BaseAsynListPullFragment<CustomControl, ClientVisitLogEntity, LvCustomVAppointAdapter> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new LvCustomVAppointAdapter(getSupportActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
	    // Reloading on every resume keeps the list current after returning from other screens.
	    mControl.getCustomAppointmentDateFromDb();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefreshStarted(View view) {
		mControl.getCustomAppointmentDate();
	}

	@Override
	void onScrollLast() {
		mControl.getCustomMoreAppointmentDate();
	}

	@Override
	int getTitleNoDate() {
		return R.string.nodate_custom_prelook_title;
	}

	@Override
	int getMode() {
		return NODATE_MODE_2;
	}
	
	public void clearNotification(){
	    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    int currentId = AppointmentNotificationCounter.getInstance().getNumber();
	    // Example: with the counter at 101 this cancels ids 99, 100 and 101; a counter below 99
	    // cancels none.
	    for(int i = 99; i <=currentId ;i++){
	    	mNotificationManager.cancel(i);
	    }
	}

}
