/*
 * Lists the user's authorized publishing ports and lets the user check their login status, edit a
 * port's account details or delete a port. Each resume calls mControl.getAuthPortList, and
 * getPortBack rebuilds the list from the "ports" entry in mModel. The check button calls
 * getPortListStatus, and getPortListStatusCallback merges the returned statuses into
 * portEntityList by id. Tapping a row stores currentClick and opens an OptionalDialog whose button
 * tags pick editing or deletion. The status handler and the option handler both read
 * portEntityList, so they depend on getPortBack having filled it.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.AuthorizePortAdapter;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.AuthorizePortEntity;
import com.dalmevio.beaver.entity.PortStatusEntity;
import com.dalmevio.beaver.util.OptionalDialog;
import com.dalmevio.beaver.util.TipDialog;

import java.util.List;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class SendPortActivity extends
		BaseGrabActivity<SingleControl> implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		OptionalDialog.OptionalBtnClickListener {
	private ListView lvPort;
	private RelativeLayout layout_noData;
	private TextView tv_noDataTip;
	private LinearLayout layoutBtn_check;
	/**
	 * Request code for the web authorization screen opened when editing a port that has forward
	 * set to "1".
	 */
	private static final int ADD_PUBLISH = 100;
	/**
	 * Tag values given to the option dialog buttons and matched again in onOptionalBtnClick.
	 */
	private static final int EDIT_ACCOUNT_INFO = 200;
	private static final int DELETE_PORT = 201;
	private List<AuthorizePortEntity> portEntityList;
	private AuthorizePortAdapter adapter;
	/**
	 * Row position of the last tapped port; it indexes portEntityList because the adapter is
	 * filled from that list in the same order.
	 */
	private int currentClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sendport);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so ports added or edited in other screens show up on return.
		initDate();
	}

	private void initView() {
		findViewById(R.id.btn_send).setVisibility(View.VISIBLE);
		lvPort = (ListView) findViewById(R.id.lv_port);
		lvPort.setOnItemClickListener(this);
		tv_noDataTip = (TextView) findViewById(R.id.tv_no_date);
		layout_noData = (RelativeLayout) findViewById(R.id.no_date);
		layoutBtn_check = (LinearLayout) findViewById(R.id.btn_send_true);
		layoutBtn_check.setOnClickListener(this);
		// Stays disabled until getPortBack finds at least one port.
		layoutBtn_check.setEnabled(false);
		((TextView) findViewById(R.id.tv_bottom_btn)).setText(R.string.port_invalide);
	}

	private void initDate() {
		showDialog();
		mControl.getAuthPortList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_txt, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add:
			Intent intent = new Intent(this, AddPublishHousePortActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_true:
			// Marks rows as checking and resets the adapter so the list redraws before the status
			// request goes out.
			adapter.setChecking();
			lvPort.setAdapter(adapter);
			mControl.getPortListStatus();
			break;
		}
	}

	/**
	 * 获得发房端口以及登录状态的回调
	 */
	public void getPortBack() {
		// A null or empty list shows the no-data tip and disables the check button.
		portEntityList = (List<AuthorizePortEntity>) mModel.getList("ports");
		if (portEntityList == null || portEntityList.size() == 0) {
			lvPort.setVisibility(View.GONE);
			layout_noData.setVisibility(View.VISIBLE);
			tv_noDataTip.setText("没有添加发房端口");
			layoutBtn_check.setEnabled(false);
		} else {
			lvPort.setVisibility(View.VISIBLE);
			layout_noData.setVisibility(View.GONE);
			layoutBtn_check.setEnabled(true);
		}
		// A new adapter is built each time, and it is filled only when the list is non-null, so an
		// empty result still clears the old rows.
		adapter = new AuthorizePortAdapter(SendPortActivity.this);
		if (portEntityList != null) {
			adapter.getDate().addAll(portEntityList);
		}
		lvPort.setAdapter(adapter);
	}

	/**
	 * 获取登录端口状态的回调
	 */
	public void getPortListStatusCallback() {
		boolean hasUnfinished = false;
		List<PortStatusEntity> stateResult = (List<PortStatusEntity>) mModel
				.getList("stateMap");
		// Matches each status to ports by id; for example, with status A finished and status B
		// unfinished, port A takes A's state, port B becomes "checking", and the button stays
		// disabled. desc is copied in both cases.
		for (int i = 0; i < stateResult.size(); i++) {
			String id = stateResult.get(i).getId();
			for (int j = 0; j < portEntityList.size(); j++) {
				if (portEntityList.get(j).getId().equals(id)) {
					if (!stateResult.get(i).isFinished()) {
						hasUnfinished = true;
						portEntityList.get(j).setState("checking");
					} else {
						portEntityList.get(j).setState(
								stateResult.get(i).getState());
					}
					portEntityList.get(j).setDesc(stateResult.get(i).getDesc());
				}
			}
		}
		if (hasUnfinished) {
			layoutBtn_check.setEnabled(false);
		} else {
			layoutBtn_check.setEnabled(true);
		}
		// This is a fresh local adapter; the adapter field is not replaced.
		AuthorizePortAdapter adapter = new AuthorizePortAdapter(
				SendPortActivity.this);
		adapter.getDate().addAll(portEntityList);
		lvPort.setAdapter(adapter);
	}

	/**
	 * 删除端口的回调
	 */
	public void deleteProtCallBack() {
		hideDialog();
		initDate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentClick = position;
		OptionalDialog dialog = new OptionalDialog(this, this);
		dialog.setTitle(getString(R.string.please_choose));
		dialog.addButton(getString(R.string.edit_login_info), EDIT_ACCOUNT_INFO)
				.addButton(getString(R.string.delete_port), DELETE_PORT)
				.show();

	}

	@Override
	public void onOptionalBtnClick(View v) {
		// The button tag is parsed to an int and matched against the ids passed to addButton.
		int tag = Integer.valueOf(v.getTag().toString());
		switch (tag) {
		case EDIT_ACCOUNT_INFO:
			AuthorizePortEntity portEntity = portEntityList.get(currentClick);
			// A forward value of "1" opens web authorization for a result; any other value opens
			// the credential form, prefilled.
			if ("1".equals(portEntity.getForward())) {
				Intent intent = new Intent(this,
						PortAuthWebViewActivity.class);
				intent.putExtra("sendPort", portEntity.getSendPortEntity());
				startActivityForResult(intent, ADD_PUBLISH);
			} else {
				Intent intent = new Intent(this, PublishPortAuthorizeActivity.class);
				intent.putExtra("webName", portEntity.getPort_name());
				intent.putExtra("portId", portEntity.getPort_id());
				intent.putExtra("id", portEntity.getId());
				intent.putExtra("account", portEntity.getAccount());
				intent.putExtra("password", portEntity.getPassword());
				startActivity(intent);
			}
			break;
		case DELETE_PORT:
			TipDialog.onWarningDialog(SendPortActivity.this,
					"您确定要删除这个端口么？", "提示", "确定",
					new TipDialog.SureListener() {
						@Override
						public void onClick(View v) {
							// Checks the bounds again, because the list can be reloaded while the
							// warning dialog is open.
							if (portEntityList != null
									&& portEntityList.size() > currentClick) {
								showCancelableDialog();
								mControl.deleteAuthorizePort(portEntityList
										.get(currentClick).getId());
							}
						}
					});
			break;
		default:
			break;
		}

	}

}
