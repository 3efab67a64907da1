package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.PickedImageAdapter;
import com.dalmevio.beaver.control.UploadControl;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.util.TipTool;

import java.util.ArrayList;

import org.holoeverywhere.widget.ListView;
import org.json.JSONArray;

/**
 * 已选的房源照片：逐张选位置（prefetch 的 house_image_position）、写备注，可删、可继续添加，确认后排入上传队列。
 * 选图页以 CLEAR_TOP|SINGLE_TOP 回到这里，新的选择从 onNewIntent 到达。
 */
public class PickedImageActivity extends BaseGrabActivity<UploadControl> implements View.OnClickListener {
	private ListView list;
	private PickedImageAdapter mAdapter;
	private ArrayList<String> positions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picked_image);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.tools_item_uploadimg);
		JSONArray array = eallSharePreferenceWrap.getJSONArray("house_image_position", new JSONArray());
		for (int i = 0; i < array.length(); i++) {
			positions.add(array.optString(i));
		}
		list = (ListView) findViewById(R.id.list);
		findViewById(R.id.add_more).setOnClickListener(this);
		findViewById(R.id.upload).setOnClickListener(this);
		showImages();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showImages();
	}

	private void showImages() {
		ArrayList<UploadImageItemEntity> images = (ArrayList<UploadImageItemEntity>) getIntent().getSerializableExtra("images");
		mAdapter = new PickedImageAdapter(this, images != null ? images : new ArrayList<UploadImageItemEntity>(), positions);
		list.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		Intent source = getIntent();
		switch (v.getId()) {
		case R.id.add_more:
			Intent pick = new Intent(this, UploadImagePickActivity.class);
			pick.putExtras(source);
			pick.putExtra("images", mAdapter.getEntities());
			startActivity(pick);
			break;
		case R.id.upload:
			if (mAdapter.getCount() == 0) {
				TipTool.onCreateToastDialog(this, getString(R.string.please_pick_photo));
				return;
			}
			mControl.uploadImages(source.getStringExtra("house_id"), source.getStringExtra("type"), mAdapter.getEntities());
			if ("newhouse".equals(source.getStringExtra("from"))) {
				Intent back = new Intent(this, MainTabActivity.class);
				back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				back.putExtra("addHouseBack", true);
				back.putExtra("id", source.getStringExtra("house_id"));
				back.putExtra("type", source.getStringExtra("type"));
				startActivity(back);
			}
			finish();
			break;
		}
	}
}
