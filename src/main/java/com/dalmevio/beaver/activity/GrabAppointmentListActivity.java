/*
 * Pull-to-refresh list of appointment entries. It reloads the first page on resume and on pull,
 * and loads more when the list is scrolled to the end. apply and anonymousCallNormal remember the
 * tapped entry in mTaskEntity and pass its id to the control. Both callbacks show a confirmation
 * dialog, but only the apply one then reloads the list and opens the call-end screen with the
 * remembered entry. oneSecondTick counts down each entry's remind time.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.GrabAppointmentEntityAdapter;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.PageControl;
import com.dalmevio.beaver.entity.GrabAppointmentEntity;
import com.dalmevio.beaver.util.TipDialog;

import java.util.List;

/**
 * @ClassName: GrabAppointmentListActivity
 * @Description: 抓取预约看房entity列表
 */
public class GrabAppointmentListActivity
		extends
		BaseTaskPullToRefreshListActivity<PageControl, GrabAppointmentEntity, GrabAppointmentEntityAdapter> {

	/**
	 * Holds the entry from whichever of apply or anonymousCallNormal ran last. applyCallBack
	 * navigates with this value.
	 */
	private GrabAppointmentEntity mTaskEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulllist_mainfilter);

		// 创建adapter
		mAdapter = new GrabAppointmentEntityAdapter(this);
		this.onViewCreate(savedInstanceState);
		initActionBar(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including right after onCreate, so the list is
		// always requested fresh.
		this.requestAppointmentHouseCustomerList();
	}

	/**
	 * 
	 * @Title: requestAppointmentHouseCustomerList @Description: 获取客户列表 @return void
	 */
	public void requestAppointmentHouseCustomerList() {
		mControl.getGrabAppointmentList();
	}

	@Override
	protected int textForEmptyList() {
		return R.string.empty_appointment_house_customer_data;
	}

	@Override
	public void onRefreshStarted(View view) {
		this.requestAppointmentHouseCustomerList();
	}

	@Override
	void onScrollLast() {
		mControl.getGrabAppointmentListMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void apply(int position) {

		mTaskEntity = mAdapter.getItem(position);
		mControl.apply(mTaskEntity.getId());
	}

	@Override
	public void applyCallBack() {
		TipDialog.onOKDialog(this,
				getString(R.string.message_dialog_suc_hid_call), "提示",
				getString(R.string.bt_know), new TipDialog.CallBackListener() {
					@Override
					public void callback() {
						// Reloads the list before leaving, so the applied entry is refreshed when
						// this screen resumes.
						requestAppointmentHouseCustomerList();
						NavigateManager.gotoCallEndActivity(
								GrabAppointmentListActivity.this, mTaskEntity);

					}

				});
	}

	public void anonymousCallNormal(int position) {

		mTaskEntity = mAdapter.getItem(position);
		mControl.anonymousCallNormal("task", mTaskEntity.getId());
	}

	public void anonymousCallNormalCallBack() {
		TipDialog.onOKDialog(this,
				getString(R.string.message_dialog_suc_hid_call), "提示",
				getString(R.string.bt_know));
	}

	/**
	 * Decrements every entry's time_remind by one. It returns true while any entry is still above
	 * zero. An entry that lands on exactly 0 requests a reload: for example, 1 becomes 0 and the
	 * list is requested. Entries already at or below 0 go negative without another request.
	 */
	@Override
	public boolean oneSecondTick() {
		if (mAdapter != null && mAdapter.getData() != null
				&& mAdapter.getData().size() > 0) {

			List<GrabAppointmentEntity> entities = mAdapter.getData();
			int size = entities.size();
			boolean isNotifyDataChanged = false;
			for (int i = 0; i < size; i++) {
				int remindTime = entities.get(i).getTime_remind();
				remindTime--;
				entities.get(i).setTime_remind(remindTime);
				if (remindTime > 0) {
					isNotifyDataChanged = true;
				} else if (remindTime == 0) {
					requestAppointmentHouseCustomerList();
				}
			}
			if (isNotifyDataChanged) {

				return true;
			}
		}
		return false;
	}
}
