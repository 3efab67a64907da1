/*
 * Single-choice list of SelectionEntity values, each colored by its select flag. Each row's click
 * handler moves the flag from currentPosition to the tapped row, stores the new position, and
 * passes the entity to the listener set through setOnFilterItemClick.
 */
package com.galmerel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.SelectionEntity;

public class TaskFilterAdapter extends BaseListAdapter<SelectionEntity> {

	/**
	 * Starts at 0, so the first tap clears item 0's flag whatever was marked before; it must be a
	 * valid index whenever a row is tapped.
	 */
	private int currentPosition = 0;

	private OnFilterItemClickListener onFilterItemClick;

	public TaskFilterAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rent_task_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SelectionEntity entity = getItem(position);
		holder.mName.setText(entity.getValue());
		// The final copy lets the anonymous listener capture the row index; a new listener is
		// attached on each getView, so a recycled view reports its current row.
		final int index = position;

		if (entity.isSelect()) {
			holder.mName.setTextColor(mContext.getResources().getColor(R.color.chow_red));
		} else {
			holder.mName.setTextColor(mContext.getResources().getColor(R.color.font_black_1));
		}

		holder.mName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// updateViews must run before currentPosition changes because it needs the old
				// index. For example, with current 0 and a tap on row 3, item 0 is cleared, item 3
				// is set, and current becomes 3.
				updateViews(currentPosition, index);
				currentPosition = index;
				// A listener must be set before any row is tapped.
				onFilterItemClick.onFilterItemClick(entity);
			}
		});
		return convertView;
	}

	private void updateViews(int currentPosition, int index) {
		// Clearing comes before setting, so tapping the already selected row leaves it selected.
		getData().get(currentPosition).setIsSelect(false);
		getData().get(index).setIsSelect(true);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView mName;

		/**
		 * Instantiates a new view holder.
		 * 
		 * @param view
		 *            the view
		 */
		public ViewHolder(View view) {
			mName = (TextView) view.findViewById(R.id.name);
		}
	}

	public void setOnFilterItemClick(OnFilterItemClickListener onFilterItemClick) {
		this.onFilterItemClick = onFilterItemClick;
	}

	public interface OnFilterItemClickListener {
		public void onFilterItemClick(SelectionEntity entity);

	}

}
