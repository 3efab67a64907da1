/*
 * Shows price choices as a grid plus a RangeTextBar for a custom range. setData fills or refreshes
 * the grid adapter, sizes the bar from the last entry's value and selects the first item. Tapping
 * a grid item applies that entry at once and resets the bar. Moving the thumbs builds a custom
 * SelectionEntity in mCustomCondition, which the price button sends after clearing the grid
 * selection.
 */
package com.galmerel.ui.filter.view.drop;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galmerel.ui.R;
import com.galmerel.ui.adapter.ConfigPriceAdapter;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.type.EFilterType;
import com.galmerel.ui.range.RangeBar;
import com.galmerel.ui.range.RangeTextBar;

import java.util.List;

/**
 * 价格、均价筛选视图。
 */
public class PriceDropFilterView extends AbsDropFilter implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ConfigPriceAdapter mPriceAdapter;
	GridView mGvPrice;
	TextView mTvCustomTitle;
	RangeTextBar mRangeTextBar;
	Button mBtnPrice;

	/**
	 * 自定义条件。
	 * */
	private SelectionEntity mCustomCondition;

	public PriceDropFilterView(Context context, EFilterType filterTypePrice) {
		super(context, filterTypePrice);
	}

	@Override
	public int initLayout() {
		return R.layout.layout_filter_price;
	}

	@Override
	public void setUpView() {
		mGvPrice = (GridView) findViewById(R.id.gv_price);
		// Average-price filters use a two-column grid.
		if (mFilterType.equals(EFilterType.AVERAGE_PRICE)) {
			mGvPrice.setNumColumns(2);
		}
		mTvCustomTitle = (TextView) findViewById(R.id.tv_custom_title);
		mRangeTextBar = (RangeTextBar) findViewById(R.id.rtb_rangeTextBar);
		mBtnPrice = (Button) findViewById(R.id.btn_price_action);
		mGvPrice.setOnItemClickListener(this);
		mBtnPrice.setOnClickListener(this);
	}

	@Override
	public void setData(List data) {
		// The adapter is created on the first call and only refreshed afterwards.
		if (mPriceAdapter == null) {
			mPriceAdapter = new ConfigPriceAdapter(getContext());
			mPriceAdapter.addALL(data);
			mGvPrice.setAdapter(mPriceAdapter);
		} else {
			mPriceAdapter.resetData(data);
		}
		initRangeTextBar(data);
		mPriceAdapter.setSelect(0);
	}

	@Override
	public void reset() {
		mGvPrice.setSelection(0);
		if (mPriceAdapter != null) {
			mPriceAdapter.resetSelectStatus();
			mPriceAdapter.setSelect(0);
		}
		mRangeTextBar.resetWithRedText();
		mBtnPrice.setVisibility(View.INVISIBLE);
	}

	private void initRangeTextBar(List data) {
		List<SelectionEntity> entities = (List<SelectionEntity>) data;
		// With no entries the bar keeps its previous setup.
		if (entities == null || entities.isEmpty()) {
			return;
		}
		int size = entities.size();
		SelectionEntity lastEntity = entities.get(size - 1);
		int tickCount = getBarTickCount(lastEntity);
		mTvCustomTitle.setText(mFilterType.getCustomTitle());
		mRangeTextBar.setTickCount(tickCount);
		mRangeTextBar.setRange(mFilterType.getRange());
		mRangeTextBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// Both thumbs at the ends mean no limit, so the button is hidden and the grid's
				// first item is selected again; otherwise the grid selection is cleared.
				if (leftThumbIndex == 0 && rightThumbIndex == mRangeTextBar.getTickCount() - 1) {
					mBtnPrice.setVisibility(View.GONE);
					mPriceAdapter.setSelect(0);
				} else {
					mBtnPrice.setVisibility(View.VISIBLE);
					mPriceAdapter.resetSelectStatus();
				}
				int leftIndex = leftThumbIndex;
				// Shifted by one so a thumb on the last tick reaches the tick count, which is
				// shown as 不限.
				int rightIndex = rightThumbIndex + 1;
				updateRange(mRangeTextBar, mFilterType, leftIndex, rightIndex);
				mRangeTextBar.setTextColor(getResources().getColor(R.color.chow_red));
			}
		});
	}

	private int getBarTickCount(SelectionEntity lastEntity) {
		int tickCount;
		String value = lastEntity.getValue();
		String[] valueParts = value.split(":");
		// The value must contain a colon followed by an integer: a value ending in :3000 with
		// range 500 gives 6 ticks, and anything under 2 is raised to 2.
		tickCount = Integer.valueOf(valueParts[1]) / mFilterType.getRange();
		if (tickCount < 2) {
			tickCount = 2;
		}
		return tickCount;
	}

	private void updateRange(RangeTextBar bar, EFilterType rangType, int leftIndex, int rightIndex) {
		String leftText = leftIndex == 0 ? "不限" : (rangType.getRange() * leftIndex + rangType.getUnit());
		String rightText = rightIndex == bar.getTickCount() ? "不限" : (rangType.getRange() * rightIndex + rangType.getUnit());
		bar.setText(leftText, rightText);

		String title = rangType.getRange() * leftIndex + "-" + rightText;
		// For range 500 and indexes 1 and 6 with 6 ticks, the title is 500-不限 and the value is
		// range:500;3000.
		String value = "range:" + rangType.getRange() * leftIndex + ";" + rangType.getRange() * rightIndex;

		mCustomCondition = new SelectionEntity(title, rangType.getQuery(), value);
		mCustomCondition.setIsCustom(true);// 设置自定义
	}

	private void executePriceFilter() {
		mFilterExecuteClickListener.onClickPriceActionFilter(mCustomCondition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mPriceAdapter.setSelect(position);
		// The grid entry replaces any custom range, the bar is reset and the filter applies at
		// once.
		mCustomCondition = mPriceAdapter.getSelectEntity();
		mRangeTextBar.reset();// 复位
		mBtnPrice.setVisibility(View.GONE);
		executePriceFilter();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_price_action) {
			// Clears the grid selection so only the custom range appears chosen, then sends
			// mCustomCondition, which holds whichever grid pick or range was set last.
			mPriceAdapter.resetSelectStatus();
			executePriceFilter();
		}
	}

}
