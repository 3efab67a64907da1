/*
 * First-level filter list whose rows show the first wrapped entity's title, colored when it equals
 * selectItem. One position can be disabled: it is drawn in a plain black color and isEnabled
 * reports it as not clickable. removeDisableView also clears the disabled position and drops a
 * leading "附近" entry.
 */
package com.galmerel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.IFilterEntitySelections;
import com.galmerel.ui.filter.entity.SelectionEntity;

import java.util.List;

public class FilterLevelOneAdapter<T extends IFilterEntitySelections> extends BaseListAdapter<T> {

	private String selectItem;
	/**
	 * -1 means no row is disabled, since no list position equals -1.
	 */
	private int disablePosition = -1;

	public FilterLevelOneAdapter(Context context, List<T> items) {
		super(context);
		addALL(items);
	}

	public FilterLevelOneAdapter(Context context) {
		super(context);
	}

	public void setSelectItem(String selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = mInflater.inflate(R.layout.filter_item_level, null);
			// The inflated layout's root itself is cast to TextView, so that layout's root view
			// has to be a TextView.
			holder.titleView = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		SelectionEntity entity = getItem(position).warpEntity()[0];
		String str = entity.getTitle();
		holder.titleView.setText(str);

		if (str.equals(selectItem)) {
			holder.titleView.setTextColor(mContext.getResources().getColor(R.color.chow_red));
		} else {
			holder.titleView.setTextColor(mContext.getResources().getColor(R.color.selector_filter_list_item));
		}

		// This runs after the highlight check, so a disabled row shows the disabled color even
		// when its title is the selected one.
		if (position == disablePosition) {
			holder.titleView.setTextColor(mContext.getResources().getColor(R.color.font_black_normal));
		}

		return convertView;
	}

	public void resetData(List<T> objects) {
		getData().clear();
		addALL(objects);
		notifyDataSetChanged();
	}

	private static class ViewHold {
		private TextView titleView;
	}

	/**
	 * 根据索引设置是否Disable
	 * 
	 * @param position
	 */
	public void setDisableByPosition(int position) {
		this.disablePosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 取消Disable的索引
	 */
	public void removeDisablePosition() {
		// Same as passing -1, which also redraws the list.
		setDisableByPosition(-1);
	}

	/**
	 * 取消Disable的索引，如果第一项是“附近”选项，则移除附近选项
	 */
	public void removeDisableView() {
		setDisableByPosition(-1);
		// Requires at least one item; the title checked here is the item's own filter title.
		String text = getItem(0).getFilterTitle();
		if ("附近".equals(text)) {
			this.getData().remove(0);
			// A second notify is needed because the first one, from setDisableByPosition, ran
			// before the removal.
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// ListView asks isEnabled before handling a click, so the disabled row does not respond to
		// taps.
		if (position == disablePosition) {
			return false;
		}
		return super.isEnabled(position);
	}

}
