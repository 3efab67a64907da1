/*
 * Shows each first-level entry's title in a reused TextView row. The row whose title equals the
 * current selection gets the highlight colour and the rest get the list item colour. setSelectItem
 * stores the title and redraws every row.
 */
package com.galmerel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.ThreeLevelEntity;

/**
 * 三级联动的第一级列表，标题等于 selectItem 的一行显示为红色。
 */
public class FirstLevelAdapter extends BaseListAdapter<ThreeLevelEntity> {

	private String selectItem;

	public FirstLevelAdapter(Context context) {
		super(context);
	}

	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must be a TextView, because convertView is cast to one below.
			convertView = mInflater.inflate(R.layout.filter_item_level, null);
		}
		TextView tvItem = (TextView) convertView;
		String title = getItem(position).getTitle();
		tvItem.setText(title);
		// While no selection is set, selectItem is null and equals is false, so all rows start in
		// the normal colour; titles must be non-null, because equals is called on them.
		tvItem.setTextColor(mContext.getResources().getColor(
				title.equals(selectItem) ? R.color.chow_red : R.color.selector_filter_list_item));
		return convertView;
	}
}
