/*
 * Shows parent entries and their children in two lists placed in this LinearLayout, with level one
 * at weight 2 and level two at weight 1. setAdapterData or setAdapterDate loads the parents and
 * makes the first one the current selection. Tapping a parent loads its children into level two,
 * and tapping a child reports the parent and child to the registered listeners. The isShowLevelOne
 * flag tracks whether level one is in its weight-0 layout. The first parent tap after that
 * switches back to 2:1 and runs a slide animation. Pending flags set by makeNearEnable,
 * removeStatus and removeNear only take effect at the next setAdapterData call.
 */
package com.galmerel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmerel.ui.adapter.FilterAdapter;
import com.galmerel.ui.adapter.FilterLevelOneAdapter;
import com.galmerel.ui.filter.entity.BizArea;
import com.galmerel.ui.filter.entity.District;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelLinear extends LinearLayout implements
		AdapterView.OnItemClickListener {
	
	private Context mContext;

	private ArrayList<IFilterEntitySelections> mData;

	private ListView levelOne, levelTwo;

	private FilterLevelOneAdapter mLevelOneAdapter;
	private FilterAdapter mLevelTwoAdapter;

	/**
	 * The parent whose children are in level two. Level-two taps look up their child in this
	 * parent's wrapChildList.
	 */
	private IFilterEntitySelections currentSelection;

	/**
	 * True after setAdapterData(…, true) or showLevelOne. The next level-one tap clears it,
	 * restores the 2:1 weights and animates.
	 */
	private boolean isShowLevelOne = false;
	
	/**
	 * Read with getWidth and used as the start and end translationX values in animShowLevelTwo.
	 * oneWeightWidth comes from levelTwo and twoWeightWidth from levelOne.
	 */
	private int oneWeightWidth;
	private int twoWeightWidth;
	private int threeWeightWidth;

	public interface OnCustomItemClickListener{
		public void onItemSureClickListener(IFilterEntitySelections ...filters);
	}
	
	public interface OnLocationError{
		public void locationNotIdentical(String districtBizName);
	}
	
	public interface OnDistrictBizItemClickListener{
		public void onDistrictBizItemClicked(District district , BizArea bizArea);
	}
	
	private OnCustomItemClickListener listener;
	private OnDistrictBizItemClickListener onDistrictBizItemClickListener;
	private OnLocationError mErrorListener;
	
	private boolean isShowNear = false;
	private boolean needRemoveDisableStatus = false; 
	private boolean needRemoveDisableView = false;
	
	public TwoLevelLinear(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	public TwoLevelLinear(Context context, AttributeSet attrs){
		super(context,attrs);
		this.mContext = context;
		initView();
	}
	
	public TwoLevelLinear(Context context , AttributeSet attrs,int defStyle){
		super(context,attrs);
		this.mContext = context;
		initView();
		
		
	}

	private void initView() {
		
	   levelOne = (ListView) LayoutInflater.from(
				this.getContext()).inflate(R.layout.listview_filter, null);
		levelOne.setOnItemClickListener(this);
		// With weights 2 and 1, level one gets two thirds of the space the LinearLayout shares out
		// and level two gets one third.
		addView(levelOne, getParams(2));

		levelTwo = (ListView) LayoutInflater.from(
				this.getContext()).inflate(R.layout.listview_filter, null);
		levelTwo.setOnItemClickListener(this);
		addView(levelTwo, getParams(1));
		
		oneWeightWidth = levelTwo.getWidth();
		twoWeightWidth = levelOne.getWidth();

	}

	private LayoutParams getParams(int weight) {
		return new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, weight);
	}
	
	/**
	 * Does the same loading as setAdapterData but leaves layout weights and disable flags alone.
	 * The list must be a non-empty ArrayList, because it is cast and index 0 is read.
	 */
	public <P extends IFilterEntitySelections> void setAdapterDate(List<P> districtList){
		mData = (ArrayList<IFilterEntitySelections>) districtList;
		currentSelection = districtList.get(0);
		// Adapters are created on the first call and reused on later calls through resetData.
		if (mLevelOneAdapter == null) {
			mLevelOneAdapter = new FilterLevelOneAdapter<P>(
					this.getContext(), districtList);
			levelOne.setAdapter(mLevelOneAdapter);
		} else {
			mLevelOneAdapter.resetData(districtList);
		}

		if (mLevelTwoAdapter == null) {
			mLevelTwoAdapter = new FilterAdapter(
					this.getContext(), currentSelection.wrapChildList());
			levelTwo.setAdapter(mLevelTwoAdapter);
		} else {
			mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
		}
	}
	
	public void isShowNear(boolean isShowNear){
		this.isShowNear = isShowNear;
	}

	public <P extends IFilterEntitySelections> void setAdapterData(List<P> districtList, boolean isShowLevelOne) {
		mData = (ArrayList<IFilterEntitySelections>) districtList;
		this.isShowLevelOne = isShowLevelOne;
		currentSelection = districtList.get(0);
		// 什么时候不需要显示第一级listview，布局先固定好
		levelOne.setLayoutParams(getParams(0));
		threeWeightWidth = levelOne.getWidth();
		if (mLevelOneAdapter == null) {
			mLevelOneAdapter = new FilterLevelOneAdapter<P>(
					this.getContext(), districtList);
			levelOne.setAdapter(mLevelOneAdapter);
		} else {
			mLevelOneAdapter.resetData(districtList);
		}

		// Takes effect only if isShowNear(true) was called before this method.
		if (isShowNear) {
			//0 代表附近, 屏蔽之
			mLevelOneAdapter.setDisableByPosition(0);
		}
		
		if (mLevelTwoAdapter == null) {
			mLevelTwoAdapter = new FilterAdapter(
					this.getContext(), currentSelection.wrapChildList());
			levelTwo.setAdapter(mLevelTwoAdapter);
		} else {
			mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
		}
		
		// Applied after the disable above, so a pending makeNearEnable can undo it on this same
		// load.
		if (needRemoveDisableStatus) {
			mLevelOneAdapter.removeDisablePosition();
		}
		if (needRemoveDisableView) {
			mLevelOneAdapter.removeDisableView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == levelOne) {
			this.currentSelection = (IFilterEntitySelections) mLevelOneAdapter.getItem(position);
			if (isShowLevelOne) {
				isShowLevelOne = false;
				levelOne.setLayoutParams(getParams(2));
				levelTwo.setLayoutParams(getParams(1));
				animShowLevelTwo();
			}
			mLevelOneAdapter.setSelectItem(currentSelection.getFilterTitle());
			// Level two is given its adapter again before the reset, so it shows this parent's
			// children.
			levelTwo.setAdapter(mLevelTwoAdapter);

			mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
			
			//若点击的不限,收起第二级并直接回调给上层
			if (currentSelection.getFilterTitle().equals("不限") && onDistrictBizItemClickListener != null) {
				// Empties level two and sets isShowLevelOne, so the next ordinary parent tap
				// animates again. The callback casts the parent to District and sends a BizArea
				// built from "不限", "biz_area_id" and "0".
				showLevelOne();
				onDistrictBizItemClickListener.onDistrictBizItemClicked((District)currentSelection, new BizArea("不限", "biz_area_id", "0"));
			} else {
				// isShowLevelOne has already been cleared above whenever this branch runs, so the
				// 2:1 weights are always reapplied here.
				if (!isShowLevelOne) {
					levelOne.setLayoutParams(getParams(2));
					levelTwo.setLayoutParams(getParams(1));
				}
			}
			
			
		} else if (parent == levelTwo) {
			//回调给上层做响应动作
			if (listener != null) {
				// The child is fetched by position from wrapChildList of currentSelection, so
				// level two must still hold that parent's children.
				listener.onItemSureClickListener(currentSelection,currentSelection.wrapChildList().get(position));
			}
			mLevelTwoAdapter.setSelectItem(currentSelection.wrapChildList().get(position).getFilterTitle());
			//回调给上层做响应动作
			if (onDistrictBizItemClickListener != null) {
				// This listener requires the parent to be a District and the child to be a
				// BizArea, or the casts throw.
				onDistrictBizItemClickListener.onDistrictBizItemClicked((District)currentSelection, (BizArea)currentSelection.wrapChildList().get(position));
			}
		}
	}
	
	/**
	 * Leaves level-one data untouched. Only level two is emptied and level one set to weight 0.
	 */
	private void showLevelOne() {
		if (mLevelTwoAdapter != null) {
			mLevelTwoAdapter.resetData(new ArrayList<IFilterEntitySelections>());
		}
		levelOne.setLayoutParams(getParams(0));
		isShowLevelOne = true;
	}

	/**
	 * Does nothing until the data has been loaded once. The check on mLevelTwoAdapter means
	 * mLevelOneAdapter, which is created alongside it, also exists.
	 */
	public void resetAllStatus() {
		if (mLevelTwoAdapter != null) {
			showLevelOne();
			mLevelOneAdapter.setSelectItem("");
			mLevelOneAdapter.removeDisablePosition();
		}
		
	}

	private void animShowLevelTwo() {
		// Both lists slide along translationX from threeWeightWidth to their stored widths
		// together over 1000 ms.
		ObjectAnimator animLeveOne = ObjectAnimator.ofFloat(levelOne, "translationX", new float[] {threeWeightWidth, twoWeightWidth});
		ObjectAnimator animLevelTwo = ObjectAnimator.ofFloat(levelTwo, "translationX", new float[] {threeWeightWidth,oneWeightWidth});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(1000);
		animatorSet.playTogether(animLeveOne, animLevelTwo);
		animatorSet.start();
		
	}

	/**
	 * Checks row 0 in level one and reloads the first parent's children. mData is read only after
	 * currentSelection is set, which happens when data is loaded.
	 */
	public void resetCondition() {
		levelOne.setItemChecked(0, true);
		levelTwo.setAdapter(mLevelTwoAdapter);
		if (currentSelection != null) {
			mLevelTwoAdapter.resetData(mData.get(0).wrapChildList());
			levelTwo.setItemChecked(0, true);
		}
		
	}
	
	public void setListener(OnCustomItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Passing true does nothing. Passing false needs the adapter to exist already.
	 */
	public void setNearEnable(boolean isEnable){
		if (!isEnable) {
			mLevelOneAdapter.setDisableByPosition(0);
		}
	}

	public void onPrepare() {
		if (mLevelOneAdapter != null) {
			mLevelOneAdapter.setDisableByPosition(0);
		}
	}

	/**
	 * Clears both pending flags, so the next setAdapterData keeps position 0 disabled when
	 * isShowNear is on.
	 */
	public void removeStatus() {
		needRemoveDisableStatus = false;
		needRemoveDisableView = false;
	}

	public void removeNear() {
		needRemoveDisableView = false;
	}

	/**
	 * Re-enables position 0 now and marks it to be re-enabled after the next setAdapterData,
	 * overriding its isShowNear disable.
	 */
	public void makeNearEnable() {
		if (mLevelOneAdapter != null) {
			mLevelOneAdapter.removeDisablePosition();
		}
		needRemoveDisableStatus = true;
		
	}

	public void setOnDistrictBizItemClickListener(
			OnDistrictBizItemClickListener onDistrictBizItemClickListener) {
		this.onDistrictBizItemClickListener = onDistrictBizItemClickListener;
	}
	

	/**
	 * Walks mData in order and reloads level two for each parent until one's first wrapped title
	 * matches. For a match at index 2, level two is loaded from parents 0, 1 and 2, ending with
	 * parent 2's children, and row 2 is checked. isOwn becomes true on any parent match, even if
	 * no child matches. If no child title matches, no level-two row is checked. If several
	 * children match, the last one checked wins. A null, empty or limit_none parent title checks
	 * row 0, empties level two and switches level one to weight 0.
	 */
	public void setCurrentSelection(String parentTitle , String childTitle) {
		boolean isOwn = false;
		if (null != parentTitle && !"".equals(parentTitle)  && !parentTitle.equals(getContext().getString(R.string.limit_none))) {
			mLevelOneAdapter.setSelectItem(parentTitle);
			mLevelTwoAdapter.setSelectItem(childTitle);
			for (int i = 0; i < mData.size(); i++) {
				currentSelection = mData.get(i);
				mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
				if (parentTitle.equals(currentSelection.warpEntity()[0].getFilterTitle())) {
					isOwn = true;
					levelOne.setItemChecked(i, true);
					
					if (null != childTitle && !"".equals(childTitle) && !childTitle.equals(getContext().getString(R.string.limit_none))) {
						int childrenSize = currentSelection.wrapChildList().size();
						for (int j = 0; j < childrenSize; j++) {
							if (childTitle.equals(currentSelection.wrapChildList().get(j).warpEntity()[0].getFilterTitle())) {
								levelTwo.setItemChecked(j, true);
								isOwn = true;
							}
						}
						levelOne.setLayoutParams(getParams(2));
						levelTwo.setLayoutParams(getParams(1));
					} else {
						levelTwo.setItemChecked(0, true);
					}
					break;
				}
			}
			// Reached only when no parent matched. currentSelection then points at the last parent
			// until setItem0Selection resets it to the first.
			if (!isOwn) {
				setItem0Selection();
			}
		} else {
			levelOne.setItemChecked(0, true);
			mLevelTwoAdapter.resetData(new ArrayList<IFilterEntitySelections>());
			levelOne.setLayoutParams(getParams(0));
		}

	}
	
	/**
	 * Does nothing when mData is null or empty. Otherwise it selects the first parent and loads
	 * its children.
	 */
	public void setItem0Selection() {
		if (null != mData && mData.size() > 0) {
			currentSelection = mData.get(0);
			mLevelTwoAdapter.resetData(currentSelection.wrapChildList());
			levelOne.setItemChecked(0, true);
			levelOne.setItemChecked(0, true);
		}
	}

	public void setErrorListener(OnLocationError mErrorListener) {
		this.mErrorListener = mErrorListener;
		
	}

}
