package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.dialog.SelfIntroduceDialog;
import com.dalmevio.beaver.entity.AccountPersonalInfoEntity;
import com.dalmevio.beaver.entity.PersonalInfoEntity;
import com.dalmevio.beaver.entity.SpecificBizEntity;
import com.dalmevio.beaver.entity.SpecificCommunityEntity;

import java.util.ArrayList;

/**
 * 个人中心：经纪人资料、自我介绍、关注商圈与小区，积分与评价的入口
 */
public class ProfileActivity extends BaseGrabActivity<SingleControl> implements View.OnClickListener,
		SelfIntroduceDialog.OnUpdateIntroduceListener {

	private TextView tvName, tvDept, tvPhone, tvIntroduce, tvBizArea, tvCommunity;
	private AccountPersonalInfoEntity entity;
	private SelfIntroduceDialog introduceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.profile_title);
		tvName = (TextView) findViewById(R.id.tv_profile_name);
		tvDept = (TextView) findViewById(R.id.tv_profile_dept);
		tvPhone = (TextView) findViewById(R.id.tv_profile_phone);
		tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
		tvBizArea = (TextView) findViewById(R.id.tv_biz_area);
		tvCommunity = (TextView) findViewById(R.id.tv_focus_community);
		findViewById(R.id.ll_introduce).setOnClickListener(this);
		findViewById(R.id.rl_biz_area).setOnClickListener(this);
		findViewById(R.id.rl_focus_community).setOnClickListener(this);
		findViewById(R.id.tv_my_score).setOnClickListener(this);
		findViewById(R.id.tv_my_rate).setOnClickListener(this);
		// 设置页传来的资料先显示，再向服务器取最新的
		entity = (AccountPersonalInfoEntity) getIntent().getSerializableExtra("accountPersonalInfoEntity");
		initValue();
		mControl.getPersonalInfo();
	}

	public void getEntitySuccessCallBack() {
		entity = (AccountPersonalInfoEntity) mModel.get(1);
		initValue();
	}

	private void initValue() {
		if (entity == null) {
			return;
		}
		PersonalInfoEntity info = entity.getAccount_info();
		if (info != null) {
			tvName.setText(info.getUser_name());
			tvDept.setText(info.getDept_name());
			tvPhone.setText(info.getPhone());
			tvIntroduce.setText(info.getIntroduce());
		}
		tvBizArea.setText(entity.getBizString());
		StringBuilder sb = new StringBuilder();
		if (entity.getCommunities() != null) {
			for (SpecificCommunityEntity community : entity.getCommunities()) {
				sb.append(sb.length() > 0 ? "," : "").append(community.getCommunity());
			}
		}
		tvCommunity.setText(sb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_introduce:
				if (introduceDialog == null) {
					introduceDialog = new SelfIntroduceDialog(this);
					introduceDialog.setOnUpdateIntroduceListener(this);
				}
				introduceDialog.setDefaultValue(tvIntroduce.getText().toString());
				introduceDialog.showSelfDialog();
				break;
			case R.id.rl_biz_area:
				NavigateManager.gotoEditDistrictBizActivity(this, entity == null || entity.getBiz_areas() == null
						? new ArrayList<SpecificBizEntity>() : entity.getBiz_areas(), false, true);
				break;
			case R.id.rl_focus_community:
				NavigateManager.goToAddCommunityActivity(this, NavigateManager.ADD_COMMUNITY_REQUEST_CODE,
						NavigateManager.ADD_COMMUNITY_RESULT_CODE, entity == null ? null : entity.getCommunities(), 1);
				break;
			case R.id.tv_my_score:
				NavigateManager.gotoScoreActivity(this);
				break;
			case R.id.tv_my_rate:
				NavigateManager.gotoRateActivity(this);
				break;
		}
	}

	@Override
	public void onUpdateIntroduceListener(String info) {
		mControl.updatePersonalIntroduce(info);
	}

	public void updateIntroduceSuccessCallBack() {
		tvIntroduce.setText((String) mModel.get(1));
		introduceDialog.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 商圈与小区在各自界面里已保存，回来后重新取资料显示
		if (resultCode == NavigateManager.ADD_DISTRICT_RESULT_CODE || resultCode == NavigateManager.ADD_COMMUNITY_RESULT_CODE) {
			mControl.getPersonalInfo();
		}
	}
}
