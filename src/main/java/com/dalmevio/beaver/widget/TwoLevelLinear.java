/*
 * Shows a two-column filter menu: the left list holds districts and the right list holds the child
 * names of whichever district is current. setAdapterDate must be called before any click or
 * setCurrentSelection, because both read the district list it stores. A left click swaps the right
 * list's adapter to that district's children. A right click reports the current district title and
 * the chosen child string to the registered listener. setCurrentSelection restores checked rows
 * from a saved district name and sub-area name.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.FilterAdapter;
import com.dalmevio.beaver.adaper.FilterLevelOneAdapter;
import com.dalmevio.beaver.entity.SettingDistrictChild;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;

/**
 * 自定义过滤二级菜单
 * 
 * 
 */
public class TwoLevelLinear extends LinearLayout implements
		AdapterView.OnItemClickListener {
	private ListView levelOne;
	private ListView levelTwo;
	/**
	 * Kept by reference from setAdapterDate, and left-list positions index into it directly.
	 */
	private ArrayList<SettingDistrictChild> districts;
	private FilterLevelOneAdapter filterAdapter;
	private FilterAdapter levelAdapter;
	/**
	 * The district whose children fill the right list right now; right-list click positions are
	 * read against its children.
	 */
	private SettingDistrictChild currentSettingDistrictChild;

	public TwoLevelLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public TwoLevelLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TwoLevelLinear(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		levelOne = (ListView) LayoutInflater.inflate(getContext(),
				R.layout.listview_filter);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
		// This view listens to both lists, and onItemClick tells them apart by comparing the
		// parent it receives.
		levelOne.setOnItemClickListener(this);
		// The left list is added with weight 2 and the right list with weight 1, so LinearLayout
		// divides any extra space 2 to 1 between them.
		addView(levelOne, lParams);
		levelTwo = (ListView) LayoutInflater.inflate(getContext(),
				R.layout.listview_filter);
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		levelTwo.setPadding(30, 0, 30, 0);
		levelTwo.setOnItemClickListener(this);
		addView(levelTwo, lParams2);
		setClickable(true);
		setFocusable(true);
	}

	/**
	 * The first district becomes current, so an empty list throws from get(0). For data [A, B],
	 * the right list shows A's children until a left click picks B.
	 */
	public void setAdapterDate(ArrayList<SettingDistrictChild> districts) {
		this.districts = districts;
		 currentSettingDistrictChild = districts.get(0);
		filterAdapter = new FilterLevelOneAdapter(getContext(), districts);
		levelAdapter = new FilterAdapter(getContext(),
				currentSettingDistrictChild.getChildren());
		levelOne.setAdapter(filterAdapter);
		levelTwo.setAdapter(levelAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == levelOne) {
			// A left click at position 1 makes districts[1] current and rebuilds the right adapter
			// from its children, so the next right click reads that district's list.
			currentSettingDistrictChild = districts.get(position);
			levelAdapter = new FilterAdapter(getContext(),
					currentSettingDistrictChild.getChildren());
			levelTwo.setAdapter(levelAdapter);
		} else if (parent == levelTwo) {
			// The listener is optional; without one, a right click changes nothing.
			if (listener != null)
				listener.OnTwoItemClickListener(currentSettingDistrictChild.getTitle(),currentSettingDistrictChild.getChildren().get(position));
		}
	}

    /**
     *  实现悬停时获取所在区域，并在菜单中显示
     * @param districtName 所在行政区域
     * @param bizAreaName  所在商圈域
     */
    public void setCurrentSelection(String districtName,String bizAreaName) {
        // If either name is null, the current selection is left unchanged. setAdapterDate must
        // have run first, since districts is read below.
        if (districtName == null || bizAreaName == null) {
            return;
        }
       // A blank name or the localized "buxian" string resets the menu to the first district and
       // checks the first row in both lists.
       if(districtName.equals(getContext().getString(R.string.buxian))||districtName.equals("")){
           currentSettingDistrictChild = districts.get(0);
           levelAdapter = new FilterAdapter(getContext(),
                   currentSettingDistrictChild.getChildren());
           levelTwo.setAdapter(levelAdapter);
           levelOne.setItemChecked(0,true);
           levelTwo.setItemChecked(0,true);
       }else {
        // Each pass replaces the right adapter with that district's children, so after the loop
        // breaks on a match the right list holds the matched district. If no title matches, the
        // last district stays current and no left row is checked.
        for (int i = 0;i < districts.size(); i++) {
            currentSettingDistrictChild = districts.get(i);
            levelAdapter = new FilterAdapter(getContext(),
                    currentSettingDistrictChild.getChildren());
            levelTwo.setAdapter(levelAdapter);
            if(districtName.equals(currentSettingDistrictChild.getTitle())){
            	levelOne.setItemChecked(i,true);
                if(bizAreaName!=null&&!bizAreaName.equals(R.string.buxian)){
                    int childrenSize = currentSettingDistrictChild.getChildren().size();
                    // There is no break here, so every child equal to the sub-area name gets
                    // setItemChecked.
                    for(int j=0;j<childrenSize;j++){
                    	if(bizAreaName.equals(currentSettingDistrictChild.getChildren().get(j))){
                    		levelTwo.setItemChecked(j, true);
                    	}
                    }
                }
                break;
            }
        }
       }
    }
	public interface OnLevelTwoItemClickListener {
		void OnTwoItemClickListener(String title, String title2);
	}

	/**
	 * Null until setListener is called, which is why onItemClick checks it.
	 */
	private OnLevelTwoItemClickListener listener;

	public void setListener(OnLevelTwoItemClickListener listener) {
		this.listener = listener;
	}
}
