/*
 * Lets the user pick districts and business areas through AreaSelectView and returns the choice to
 * the caller. Intent extras set single or multiple selection, an update flag and any preselected
 * entries; the view then calls clickDistrictAndBiz for a single pick or clickFinish for several,
 * and each one puts the choice in the result intent and finishes.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galmerel.ui.filter.entity.BizArea;
import com.galmerel.ui.filter.entity.District;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.SpecificBizEntity;
import com.dalmevio.beaver.widget.AreaSelectView;

import java.util.ArrayList;

/**
 * 选择地区、商圈
 */
public class SelectDistrictBizActivity extends BaseGrabActivity<SingleControl> implements
		AreaSelectView.OnClickAreaSelectViewItem {

	private AreaSelectView areaSelectView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		// The view is built only when a biz_area extra is present; a null list becomes an empty
		// one, and the defaults are isSingle false and isUpdate true.
		if (getIntent() != null && getIntent().hasExtra("biz_area")) {
			ArrayList<SpecificBizEntity> entities = (ArrayList<SpecificBizEntity>) getIntent()
					.getSerializableExtra("biz_area");
			if (entities == null) {
				entities = new ArrayList<SpecificBizEntity>();
			}
			areaSelectView = new AreaSelectView(this, this,
					getIntent().getBooleanExtra("isSingle", false),
					getIntent().getBooleanExtra("isUpdate", true), entities);
		}
	}
	
	/**
	 * 单选
	 */
	@Override
	public void clickDistrictAndBiz(District district, BizArea mBizArea) {
		Intent intent = new Intent();
		// The label joins the district and area names with a hyphen; the ids and the objects
		// themselves go in as separate extras.
		intent.putExtra("biz_string", district
				.getDistrict()
				+ "-"
				+ mBizArea.getBiz_area());
		intent.putExtra("district_id", district.getDistrict_id());
		intent.putExtra("biz_area_id", mBizArea
				.getBiz_area_id());
		// 跳转时 反向注册数据
		intent.putExtra("district", district);
		intent.putExtra("bizArea", mBizArea);
		// Both paths use ADD_DISTRICT_RESULT_CODE, so the caller tells them apart by their extras.
		setResult(NavigateManager.ADD_DISTRICT_RESULT_CODE, intent);
		finish();
	}

	/**
	 * 多选
	 */
	@Override
	public void clickFinish(String biz_string,
			ArrayList<SpecificBizEntity> biz_entities) {
		Intent intent = new Intent();
		// For multiple selection, the label is built by the view and passed through unchanged
		// along with the chosen entries.
		intent.putExtra("biz_string", biz_string);
		intent.putExtra("biz_entities", biz_entities);
		setResult(NavigateManager.ADD_DISTRICT_RESULT_CODE, intent);
		finish();
	}
	
}
