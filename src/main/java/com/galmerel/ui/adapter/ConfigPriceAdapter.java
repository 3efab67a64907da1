/*
 * Drives a single-choice price list whose rows show the first wrapped entity's filter title and
 * look pressed while that entity's select flag is set. setSelect either moves the flag to the
 * tapped row or, when the tapped row has the same title as the current choice, clears it.
 * selectIndex and selectEntity record the current choice, and resetSelectStatus and resetData
 * clear both together.
 */
package com.galmerel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.core.adapter.BaseListAdapter;
import com.galmerel.ui.R;
import com.galmerel.ui.filter.entity.SelectionEntity;

import java.util.List;

	public class ConfigPriceAdapter extends BaseListAdapter<SelectionEntity> {

		/**
		 * -1 means nothing is chosen; while a choice exists it is the index into getData that the
		 * deselect branch of setSelect clears.
		 */
		private int selectIndex = -1;
		private SelectionEntity selectEntity;

		public ConfigPriceAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.item_filter_price, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SelectionEntity entity = getItem(position);
			holder.tvConfigText.setText(entity.warpEntity()[0].getFilterTitle());
			// The pressed state is the highlight, and it is set on every call so a recycled row
			// never keeps an old highlight.
			holder.tvConfigText.setPressed(entity.isSelect());

			return convertView;
		}

		public void setSelect(int position) {
			if (getCount() > 0) {
				// Matching is by title, not identity, so tapping position 2 twice selects it and
				// then clears it; any other row with an equal title would also clear it.
				if ((selectEntity != null) && (selectEntity.getTitle().equals(getItem(position).getTitle()))) {
					this.getData().get(selectIndex).setIsSelect(false);
					this.selectEntity = null;
					this.selectIndex = -1;
				} else {
					this.selectEntity = this.getItem(position);
					this.selectIndex = position;
					// Every row's flag is rewritten, so afterwards only the tapped position is
					// selected.
					for (int i = 0; i < getCount(); i++) {
						this.getData().get(i).setIsSelect(i == position ? true : false);
					}
				}
				notifyDataSetChanged();
			}

		}

		public void resetSelectStatus() {
			this.selectEntity = null;
			this.selectIndex = -1;
			for (int i = 0; i < getCount(); i++) {
				this.getData().get(i).setIsSelect(false);
			}
			notifyDataSetChanged();
		}

		public SelectionEntity getSelectEntity() {
			return selectEntity;
		}

		static class ViewHolder {
			public TextView tvConfigText;

			public ViewHolder(View view) {
				tvConfigText = (TextView) view.findViewById(R.id.tv_config_text);
			}
		}

		public void resetData(List<SelectionEntity> items) {
			// The old choice is dropped before the list is replaced because selectIndex would
			// otherwise point into the new items.
			this.selectEntity = null;
			this.selectIndex = -1;
			getData().clear();
			addALL(items);
			notifyDataSetChanged();
		}
	}
