/*
 * Pull-to-refresh list of buyer customer entries. It reloads the first page on resume and on pull,
 * and loads more at the end of the list. apply and anonymousCallNormal store the tapped entry in
 * mTaskEntity and send its id to the control. Both callbacks show a dialog whose confirmation
 * opens the call-end screen with that entry, but only the apply callback reloads the list first.
 * oneSecondTick counts down each entry's remind time once per call.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.GrabBuyEntityAdapter;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.PageControl;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.util.TipDialog;

import java.util.List;

/**
 * @ClassName: GrabBuyListActivity
 * @Description: 抓取求购客户entity列表
 */
public class GrabBuyListActivity
		extends
		BaseTaskPullToRefreshListActivity<PageControl, BuyHouseCustomerEntity, GrabBuyEntityAdapter> {

	/**
	 * Holds the entry from whichever of apply or anonymousCallNormal ran last. Both dialog
	 * callbacks navigate with this value.
	 */
	private BuyHouseCustomerEntity mTaskEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulllist_mainfilter);

		mAdapter = new GrabBuyEntityAdapter(this);

		this.onViewCreate(savedInstanceState);
		initActionBar(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one after onCreate.
		this.requestBuyHouseCustomerList();
	}

	/**
	 * 
	 * @Title: requestBuyHouseCustomerList @Description: 获取客户列表 @return void
	 */
	private void requestBuyHouseCustomerList() {
		mControl.getGrabBuyList();
	}

	@Override
	protected int textForEmptyList() {
		return R.string.empty_buy_house_customer_data;
	}

	@Override
	public void onRefreshStarted(View view) {
		this.requestBuyHouseCustomerList();
	}

	@Override
	void onScrollLast() {
		mControl.getGrabBuyListMore();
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
				getString(R.string.anonymouse_success), getString(R.string.point),
				getString(R.string.okey), new TipDialog.CallBackListener() {
					@Override
					public void callback() {
						// The reload is requested before navigating, so the list is already being
						// refreshed when the call-end screen opens.
						requestBuyHouseCustomerList();
						NavigateManager.gotoCallEndActivity(GrabBuyListActivity.this,
								mTaskEntity);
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
				getString(R.string.bt_know), new TipDialog.CallBackListener() {
					@Override
					public void callback() {
						NavigateManager.gotoCallEndActivity(GrabBuyListActivity.this,
								mTaskEntity);

					}

				});
	}

	/**
	 * Subtracts one from each entry's time_remind and returns true only if some entry is still
	 * above zero. Each entry reaching exactly 0 requests a reload, so two entries expiring in the
	 * same tick request the list twice. For example, remind times 2 and 1 become 1 and 0: this
	 * returns true and issues one reload.
	 */
	@Override
	public boolean oneSecondTick() {
		if (mAdapter != null && mAdapter.getData() != null
				&& mAdapter.getData().size() > 0) {

			List<BuyHouseCustomerEntity> entities = mAdapter.getData();
			int size = entities.size();
			boolean isNotifyDataChanged = false;
			for (int i = 0; i < size; i++) {
				int remindTime = entities.get(i).getTime_remind();
				remindTime--;
				entities.get(i).setTime_remind(remindTime);
				if (remindTime > 0) {
					isNotifyDataChanged = true;
				} else if (remindTime == 0) {
					requestBuyHouseCustomerList();
				}
			}
			return isNotifyDataChanged;
		}
		return false;
	}
}
