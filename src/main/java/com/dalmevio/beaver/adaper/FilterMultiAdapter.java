/*
 * Multi-choice filter list over IFilterEntitySelections entries, each row showing the filter title
 * of its first wrapped SelectionEntity. selectItems holds the chosen titles. setSelectItem toggles
 * one title and setSelectItems replaces the whole list, and both redraw. Rows whose title is in
 * selectItems are drawn in the primary colour, and the rest in the list-item colour.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.dalmevio.beaver.R;

import java.util.ArrayList;
import java.util.List;

public class FilterMultiAdapter<T extends IFilterEntitySelections> extends com.galmerel.core.adapter.BaseListAdapter<T> {

	private ArrayList<String> selectItems = new ArrayList<String>();
	
	public FilterMultiAdapter(Context context) {
		super(context);
	}
	
	public FilterMultiAdapter(Context context, List<T> data) {
		super(context);
		addALL(data);
	}

	
	public void setSelectItem(String selectItem) {
		// Toggles a title: passing "A" adds it, and passing "A" again removes it.
		if (selectItems.contains(selectItem)) {
			selectItems.remove(selectItem);
		} else {
			selectItems.add(selectItem);
		}
		notifyDataSetChanged();
	}

	public void setSelectItems(ArrayList<String> items) {
		// The given list is kept by reference; a null list throws at size() when rows are drawn.
		selectItems = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderHold;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filter_item_level, null);
			// The ViewHolder constructor fills mTvItem from tv_item through ButterKnife.
			holderHold = new ViewHolder(convertView);
			convertView.setTag(holderHold);
		} else {
			holderHold = (ViewHolder) convertView.getTag();
		}
		IFilterEntitySelections entity = getItem(position);
		SelectionEntity selectionEntity = entity.warpEntity()[0];
		String title = selectionEntity.getFilterTitle();
		holderHold.mTvItem.setText(title);
		boolean flag = false;
		// The scan continues after a match, so a duplicated title only sets the same colour twice.
		// flag records whether any entry matched.
		for (int index = 0; index < selectItems.size(); index++) {
			if (title.equals(selectItems.get(index))) {
				flag = true;
				holderHold.mTvItem.setTextColor(mContext.getResources().getColor(R.color.primary_color));
			}
		}
		// Rows that are not selected get the colour set explicitly, because a recycled row may
		// still have the selected colour.
		if(!flag){
			holderHold.mTvItem.setTextColor(mContext.getResources().getColor(R.color.select_filter_list_item));
		}
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_item)
		TextView mTvItem;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * 更新adapter的数据
	 * 
	 * @param list
	 */
	public void resetData(List<T> list) {
		// The list is cleared before adding, so it ends up holding exactly the new entries; then
		// the view is redrawn.
		getData().clear();
		addALL(list);
		notifyDataSetChanged();
	}
	
	
}
