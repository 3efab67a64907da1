package com.dalmevio.beaver.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.FollowListAdapter;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.entity.FollowEntity;
import com.dalmevio.beaver.util.TipTool;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;
import org.json.JSONArray;

/**
 * 房源或客源的跟进记录，并可添加跟进。房源详情传入 houseId，客源详情传入 clientId，另有 contractcode 与 type（sale/rent）。
 */
public class FollowActivity extends BasePullListActivity<FilterControl, FollowEntity, FollowListAdapter> {

	private static final int MENU_ADD = 1;

	/**
	 * 0 为房源跟进，1 为客源跟进，与 FilterControl 的约定一致
	 */
	private int houseorclient;
	private String id;
	private String type;
	private String contractCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		houseorclient = getIntent().hasExtra("houseId") ? 0 : 1;
		id = getIntent().getStringExtra(houseorclient == 0 ? "houseId" : "clientId");
		type = getIntent().getStringExtra("type");
		contractCode = getIntent().getStringExtra("contractcode");
		mAdapter = new FollowListAdapter(this, mControl);
		getSupportActionBar().setTitle(R.string.detail_follow);
		onViewCreate(savedInstanceState);
		mControl.getFollowResult(type, contractCode, id, houseorclient);
	}

	@Override
	protected void onDestroy() {
		if (mAdapter.getPlayer() != null) {
			mAdapter.getPlayer().release();
		}
		super.onDestroy();
	}

	@Override
	protected int textForEmptyList() {
		return R.string.null_follow;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ADD, 0, R.string.add_follow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ADD) {
			showAddDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 跟进方式取自 prefetch 保存的 house_sale_follow_type 等配置
	 */
	private void showAddDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_add_follow, null);
		final RadioGroup ways = (RadioGroup) view.findViewById(R.id.rg_follow_way);
		final EditText content = (EditText) view.findViewById(R.id.et_follow_content);
		JSONArray array = eallSharePreferenceWrap.getJSONArray((houseorclient == 0 ? "house_" : "client_") + type + "_follow_type", null);
		int count = array == null ? 0 : array.length();
		for (int i = 0; i < Math.max(count, 1); i++) {
			RadioButton button = new RadioButton(this);
			button.setId(i + 1);
			button.setText(count == 0 ? getString(R.string.follow_way_default) : array.optString(i));
			ways.addView(button);
		}
		ways.check(1);
		new AlertDialog.Builder(this).setTitle(R.string.add_follow).setView(view)
				.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = content.getText().toString().trim();
						if (text.length() == 0) {
							TipTool.onCreateToastDialog(FollowActivity.this, getString(R.string.follow_need_input));
							return;
						}
						String way = ((RadioButton) ways.findViewById(ways.getCheckedRadioButtonId())).getText().toString();
						showDialog();
						mControl.addFollow(type, id, "", way, text, houseorclient);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public void addFollowSuccess() {
		TipTool.onCreateToastDialog(this, getString(R.string.follow_add_ok));
		mControl.getFollowResult(type, contractCode, id, houseorclient);
	}

	public void addFollowError() {
		dismissCallBack();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefreshStarted(View view) {
		mControl.getFollowResult(type, contractCode, id, houseorclient);
	}

	@Override
	void onScrollLast() {
		mControl.getFollowMoreResult(type, contractCode, id, houseorclient);
	}
}
