package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvClientPickAdapter;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.NewHouseShareEntity;
import com.dalmevio.beaver.util.ResourceUtil;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

/**
 * 把新房楼盘（"newhouse"）分享给客户：从最近客户中挑选（ClientMaxActivity）或搜索挑选（ClientSingleSearchActivity），
 * 左滑删除，再群发短信（MutilMessageActivity）。
 */
public class PickCustomerActivity extends BaseGrabActivity<BaseControl> implements View.OnClickListener {
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_SEND = 2;
	private SwipeListView list;
	private LvClientPickAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_customer);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.share_custom);
		list = (SwipeListView) findViewById(R.id.list);
		mAdapter = new LvClientPickAdapter(this);
		list.setAdapter(mAdapter);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			Intent pick = new Intent(this, ClientMaxActivity.class);
			pick.putExtra("listType", ClientMaxActivity.ClientListType.RECENT);
			pick.putExtra("title", getString(R.string.share_custom));
			startActivityForResult(pick, REQUEST_PICK);
			break;
		case R.id.btn_search:
			startActivityForResult(new Intent(this, ClientSingleSearchActivity.class), REQUEST_PICK);
			break;
		case R.id.btn_send:
			if (mAdapter.getCount() == 0) {
				return;
			}
			NewHouseShareEntity entity = (NewHouseShareEntity) getIntent().getSerializableExtra("newhouse");
			Intent send = new Intent(this, MutilMessageActivity.class);
			send.putExtra("ids", mAdapter.getIds());
			send.putExtra("type", ResourceUtil.formatSalRentString(mAdapter.getItem(0).getRental_state()));
			send.putExtra("content", entity.createMessage());
			startActivityForResult(send, REQUEST_SEND);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_PICK) {
			ArrayList<ClientEntity> picked = (ArrayList<ClientEntity>) data.getSerializableExtra("entitylist");
			mAdapter.getDate().addAll(picked);
			list.setAdapter(mAdapter);
		} else if (requestCode == REQUEST_SEND) {
			finish();
		}
	}
}
