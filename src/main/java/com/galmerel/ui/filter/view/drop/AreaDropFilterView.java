/*
 * Shows a three-level area picker in a ThreeLevelView, made of a fixed unlimited entry, a district
 * group and a subway group. setUpView, run from the base constructor, finds the views, starts the
 * loading animation and creates the three entities. The two-list fillData stores the district and
 * subway lists and builds the adapter on first load, which also stops the animation. A
 * ThreeLevelView click is forwarded to the filter click callback.
 */
package com.galmerel.ui.filter.view.drop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmerel.ui.R;
import com.galmerel.ui.ThreeLevelView;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.entity.ThreeLevelEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动筛选视图。
 * */
public class AreaDropFilterView extends AbsDropFilter implements
		ThreeLevelView.IClickThreeLineView {

	ThreeLevelView mLvThreeLevelList;
	ImageView mLoadingImg;
	RelativeLayout mLoadingRl;
	AnimationDrawable mLoadingAnimDrawable;

	public AreaDropFilterView(Context context, EFilterType filterTypePrice) {
		super(context, filterTypePrice);
	}

	@Override
	public int initLayout() {
		return R.layout.layout_filter_area;
	}

	@Override
	public void setUpView() {
		super.setUpView();
		mLvThreeLevelList = (ThreeLevelView) findViewById(R.id.tlv_view);
		mLoadingImg = (ImageView) findViewById(R.id.loading_img);
		mLoadingRl = (RelativeLayout) findViewById(R.id.loading_rl);
		// The loading image's drawable must be an AnimationDrawable or this cast throws.
		mLoadingAnimDrawable = (AnimationDrawable) mLoadingImg.getDrawable();
		mLoadingAnimDrawable.start();
		mLvThreeLevelList.setClickThreeLineView(this);
		firstEntity = new ThreeLevelEntity("不限", "0");
		secondEntity = new ThreeLevelEntity("区域", "district");
		thirdEntity = new ThreeLevelEntity("地铁", "railway");
		entities = new ArrayList<>();
	}

	// 第一个json串固定
	private ThreeLevelEntity firstEntity;
	/**
	 * Declared without initializers, so the values setUpView assigns during the base constructor
	 * survive.
	 */
	private ThreeLevelEntity secondEntity;
	private ThreeLevelEntity thirdEntity;
	private List<ThreeLevelEntity> entities;

	@Override
	public void setData(List data) {
		// 一级联动没意义。所以用不上这个，只用fillData填充即可
	}

	/** 三级联动分为区域的data和地铁的data */
	public void fillData(List dataDistrict, List dataSubway) {
		this.secondEntity.setSecondLevelList(dataDistrict);
		this.thirdEntity.setSecondLevelList(dataSubway);
		// The list is rebuilt only when empty, so later calls just replace the group lists; reset
		// clears it, and the next call then adds the three entries and sets the adapter again.
		if (entities.isEmpty()) {
			entities.add(firstEntity);
			entities.add(secondEntity);
			entities.add(thirdEntity);
			mLvThreeLevelList.setAdapter(entities);
			onLoadFinish();// 加载结束
		}
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		if (mLoadingAnimDrawable != null) {
			mLoadingAnimDrawable.stop();
			mLoadingRl.setVisibility(View.GONE);
		}
	}

	@Override
	public void reset() {
		mLvThreeLevelList.resetCondition();
		entities.clear();
	}

	/**
	 * 设置附近可见
	 */
	public void setIsShowNear(boolean isShow) {
	}

	/**
	 * 设置是否选中附近列表
	 */
	public void setAreaListNearEnable(boolean isEnable) {
	}

	public ThreeLevelView getLvLevelList() {
		return mLvThreeLevelList;
	}

	@Override
	public void onClickItem(SelectionEntity parent, SelectionEntity[] child) {
		mFilterExecuteClickListener.onThreeListItemClicked(parent, child);
	}

}
