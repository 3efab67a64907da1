/*
 * Shows a list of HListViewEntity rows where a selected flag held on each entity decides the text
 * colour. setSelection and getSelection write and read that flag over the entities list, which
 * only the two-argument constructor assigns. getView renders the title, an optional subtitle and
 * the colour.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HListViewEntity;

import java.util.List;

public class HListViewAdapter extends com.galmerel.core.adapter.BaseListAdapter {
	private List<HListViewEntity> entities;

	public HListViewAdapter(Context context) {
		super(context);
	}

	public HListViewAdapter(Context context, List<HListViewEntity> entities) {
		super(context, entities);
		this.entities = entities;
	}

	/**
	 * Marks only the row at position as selected and clears the rest; an out-of-range position,
	 * such as 5 in a list of 3 or -1, clears them all. It does not call notifyDataSetChanged, so
	 * the caller must refresh the list.
	 */
	public void setSelection(int position) {
		int size = entities.size();
		for (int i = 0; i < size; i++) {

			if (position < 0 || position >= size)
				entities.get(i).setIsSelected(false);
			else
				entities.get(i).setIsSelected(i == position);
		}

	}

	/**
	 * Returns the first selected index, or -1 when no entity is selected.
	 */
	public int getSelection() {
		int size = entities.size();
		for (int i = 0; i < size; i++) {
			if (entities.get(i).isSelected())
				return i;

		}
		return -1;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hlistview, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HListViewEntity entity = (HListViewEntity) getItem(position);
		viewHolder.tvTitle.setText(entity.getTitle());
		// An empty or null subtitle hides its view; the else branch makes it visible again on
		// recycled rows.
		if (TextUtils.isEmpty(entity.getSubTitle())) {
			viewHolder.tvSubtitle.setVisibility(View.GONE);
		} else {
			viewHolder.tvSubtitle.setVisibility(View.VISIBLE);
			viewHolder.tvSubtitle.setText(entity.getSubTitle());
		}
		// Both texts turn red for the selected row and dark for the others; setting both branches
		// resets the colour of recycled rows.
		if (entity.isSelected()) {
			viewHolder.tvSubtitle.setTextColor(mContext.getResources().getColor(
					R.color.font_red));
			viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(
					R.color.font_red));
		} else {
			viewHolder.tvSubtitle.setTextColor(mContext.getResources().getColor(
					R.color.font_black_1));
			viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(
					R.color.font_black_1));
		}
		return convertView;

	}

	static class ViewHolder {
		@InjectView(R.id.tv_title)
		TextView tvTitle;
		@InjectView(R.id.tv_subtitle)
		TextView tvSubtitle;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
