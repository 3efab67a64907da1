/*
 * Keeps the user's current filter picks in order and turns them into request parameters.
 */
package com.galmerel.ui.filter.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加和移除点击的结果集合
 */
public class FilterConditionEntity implements Serializable{

	private ArrayList<SelectionEntity> mFilterListConditions = new ArrayList<SelectionEntity>();

	/**
	 * Removing first keeps at most one pick per key, because equality compares keys only. Picking
	 * room "2" after room "1" leaves only room "2", now at the end of the list.
	 */
	public void addFilterCondition(SelectionEntity condition) {
		removeFilterCondition(condition);
		mFilterListConditions.add(condition);
	}

	public void removeFilterCondition(SelectionEntity condition) {
		if (mFilterListConditions.contains(condition)) {
			mFilterListConditions.remove(condition);
		}
	}

    public void clearCondition () {
        if(mFilterListConditions!=null) mFilterListConditions.clear();
    }

    /**
     * Emits one key and value pair per pick, in the order they were added; with no picks the array
     * is empty.
     */
    public NameValuePair[] formatParams(){
        BasicNameValuePair[] params = new BasicNameValuePair[mFilterListConditions.size()];
        for (int i = 0; i < mFilterListConditions.size(); i++) {
            SelectionEntity filterEntity = mFilterListConditions.get(i);
            params[i] = new BasicNameValuePair(filterEntity.getKey(), filterEntity.getValue());
        }
        return params;
    }

	/**
	 * Returns the live list, so changes to it affect later formatParams calls.
	 */
	public ArrayList<SelectionEntity> getFilterListConditions() {
		return mFilterListConditions;
	}
}
