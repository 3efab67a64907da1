/*
 * Shows a list of filter options by the first wrapped entity's filter title and colors the row
 * whose title equals selectItem. The choice is held as text, not as a position, so it still
 * applies after resetData replaces the items.
 */
package com.galmerel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;

import java.util.List;

public class FilterAdapter<T extends IFilterEntitySelections> extends BaseListAdapter<T> {

	/**
	 * Null matches no row, because equals on a non-null title with a null argument returns false.
	 */
	private String selectItem;

	public FilterAdapter(Context context, List<T> items) {
		super(context);
		addALL(items);
	}

	public FilterAdapter(Context context) {
		super(context);
	}

	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filter_item_level, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String str = getItem(position).warpEntity()[0].getFilterTitle();
		holder.mTvItem.setText(str);

		// Both branches set a color, so a recycled row never keeps the highlight of the row it
		// last showed.
		if ((str).equals(this.selectItem)) {
			holder.mTvItem.setTextColor(mContext.getResources().getColor(R.color.chow_red));
		} else {
			holder.mTvItem.setTextColor(mContext.getResources().getColor(R.color.selector_filter_list_item));
		}
		return convertView;
	}

	public void resetData(List<T> objects) {
		// selectItem is left as it is, so a row in the new items with the same title is
		// highlighted again.
		getData().clear();
		addALL(objects);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView mTvItem;

		public ViewHolder(View view) {
			mTvItem = (TextView) view.findViewById(R.id.tv_item);
		}
	}

}
