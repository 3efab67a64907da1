/*
 * Shows three side-by-side lists that drill down through a tree of filter entries: tapping a
 * first-level row fills the second list with that row's children, and tapping a second-level row
 * fills the third list with its children. Tapping a third-level row reports the remembered
 * second-level entity and the chosen third-level entities to the listener set through
 * setClickThreeLineView. The fields levelOneList, levelTwoList and parentEntity carry each click's
 * result to the next level. So setAdapter must run before any first-level tap, and each level must
 * be tapped before the one below it.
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
import com.galmerel.ui.adapter.FirstLevelAdapter;
import com.galmerel.ui.filter.entity.BizArea;
import com.galmerel.ui.filter.entity.District;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.entity.ThreeLevelEntity;

import java.util.List;

public class ThreeLevelView extends LinearLayout implements AdapterView.OnItemClickListener{

	public interface IFinalItemSelected {
		void onDistrictBizItemClicked(District district , BizArea bizArea);
	}

	private Context mContext;
	
	private FirstLevelAdapter firstLevelAdapter;
	private FilterAdapter secondLevelAdapter;
	private FilterAdapter thirdLevelAdapter;

	private List<IFilterEntitySelections> levelOneList;
	private List<IFilterEntitySelections> levelTwoList;
	
	private SelectionEntity parentEntity;
	private SelectionEntity[] threeEntity;
	
	/**
	 * Starts at 0, so the first tap on row 0 counts as the same row and does not clear the
	 * second-level highlight or the third list.
	 */
	private int levelOnePosition = 0;
	private List<ThreeLevelEntity> entities;
	
	ListView lvLevelOne;
	ListView lvLevelTwo;
	ListView lvLevelThree;
	
	private IClickThreeLineView mClickThreeLineView;
	
	public interface IClickThreeLineView{
		void onClickItem(SelectionEntity parentEntity , SelectionEntity[] childEntites);
	}
	
	public ThreeLevelView(Context context) {
		super(context);
		initData(context);
		initLayout();
	}
	
	public ThreeLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
		initLayout();
	}
	
	private void initData(Context context) {
		mContext = context;
		firstLevelAdapter = new FirstLevelAdapter(mContext);
		secondLevelAdapter = new FilterAdapter(mContext);
		thirdLevelAdapter = new FilterAdapter(mContext);
	}
	
	private void initLayout() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.three_level_view_layout, this);
		
		 lvLevelOne = (ListView) view.findViewById(R.id.lv_level_one);
		 lvLevelTwo = (ListView) view.findViewById(R.id.lv_level_two);
		 lvLevelThree = (ListView) view.findViewById(R.id.lv_level_three);
		
		 initView();
		 initListener();
		
	}
	
	private void initView() {
		lvLevelOne.setAdapter(firstLevelAdapter);
		lvLevelTwo.setAdapter(secondLevelAdapter);
		lvLevelThree.setAdapter(thirdLevelAdapter);
				
	}
	
	private void initListener() {
		lvLevelOne.setOnItemClickListener(this);
		lvLevelTwo.setOnItemClickListener(this);
		lvLevelThree.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int parentId = parent.getId();
		if (parentId == R.id.lv_level_one) {
			// Stored even when null or empty, because later second-level taps index into this
			// field.
			levelOneList = entities.get(position).getSecondLevelList();
			firstLevelAdapter.setSelectItem(entities.get(position).getTitle());
			if (levelOneList != null && levelOneList.size() > 0) {
				// Only a change of first-level row drops the old second-level highlight and hides
				// the third list. Tapping the same row again keeps them but still refills the
				// second list below.
				if (levelOnePosition != position) {
					levelOnePosition = position;
					secondLevelAdapter.setSelectItem("");
					clearLevelData(lvLevelThree, thirdLevelAdapter);
				}
				if (!lvLevelTwo.isShown()) {
					lvLevelTwo.setVisibility(VISIBLE);
				}
				updateLevelData(secondLevelAdapter, levelOneList);
			} else {
				// A row with no children hides and empties both lower lists, so no stale children
				// from the previous row remain.
				clearLevelData(lvLevelTwo, secondLevelAdapter);
				clearLevelData(lvLevelThree, thirdLevelAdapter);
			}			
		}
		if (parentId == R.id.lv_level_two) {
			// Kept in a field because third-level taps look up their entries by position in this
			// list.
			levelTwoList = levelOneList.get(position).wrapChildList();
			secondLevelAdapter.setSelectItem(levelOneList.get(position).getFilterTitle());
			if (levelTwoList != null&&levelTwoList.size()>0) {
				if (!lvLevelThree.isShown()) {
					lvLevelThree.setVisibility(VISIBLE);
				}
				updateLevelData(thirdLevelAdapter , levelTwoList);
			} else {
				clearLevelData(lvLevelThree, thirdLevelAdapter);
			}
			// Recorded on every second-level tap, even one with no children, and sent later with
			// each third-level selection.
			parentEntity = levelOneList.get(position).warpEntity()[0];
		}
		if (parentId == R.id.lv_level_three) {
			// The whole array goes to the callback, and its first element supplies the title used
			// to highlight the tapped row.
			threeEntity = levelTwoList.get(position).warpEntity();
			thirdLevelAdapter.setSelectItem(threeEntity[0].getFilterTitle());
			if (mClickThreeLineView != null) {
				mClickThreeLineView.onClickItem(parentEntity,threeEntity);
			}
		}
	}
	
	private void updateFirstLevelData(List<ThreeLevelEntity> entities) {
		firstLevelAdapter.clearAll();
		firstLevelAdapter.addALL(entities);
		firstLevelAdapter.notifyDataSetChanged();
	}
	
	private void updateLevelData(FilterAdapter adapter , List<IFilterEntitySelections> levelList) {
		adapter.clearAll();
		adapter.addALL(levelList);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Hides the list as well as emptying it. updateLevelData does not make a list visible, so
	 * onItemClick shows it separately before refilling.
	 */
	private void clearLevelData(ListView listView , FilterAdapter adapter) {
		listView.setVisibility(GONE);
		adapter.clearAll();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty list is ignored, which keeps the previous entities and first-level rows in
	 * place.
	 */
	public void setAdapter(List<ThreeLevelEntity> entities) {
		if (entities != null && entities.size() > 0) {
			this.entities = entities;
			updateFirstLevelData(entities);
		}
	}

	public void setClickThreeLineView(IClickThreeLineView clickThreeLineView) {
		mClickThreeLineView = clickThreeLineView;
	}	
	
	/**
	 * Hides only the lower two lists. The first-level highlight and levelOnePosition are left
	 * unchanged.
	 */
	public void resetCondition() {
		clearLevelData(lvLevelTwo, secondLevelAdapter);
		clearLevelData(lvLevelThree, thirdLevelAdapter);
	}
	
}
