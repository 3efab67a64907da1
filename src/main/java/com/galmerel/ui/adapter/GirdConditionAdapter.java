/*
 * Grid of condition chips whose state lives in each SelectionEntity's select flag. setSelection
 * selects at most one item, resetSelect clears every flag, and getSelections gathers the selected
 * items in list order. getView draws selected chips as white text on a red rounded background and
 * the others as dark text on a plain background.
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

import java.util.ArrayList;
import java.util.List;

public class GirdConditionAdapter<T extends IFilterEntitySelections> extends BaseListAdapter<T> {

	public GirdConditionAdapter(Context context) {
		super(context);
	}

	// 单选：只选中索引为click的项，索引越界时全部取消选中
	public void setSelection(int click) {
		// setSelection changes only the flags; the grid shows them after notifyDataSetChanged is
		// called. For example, with 4 items, click 2 selects only index 2.
		int total = getData().size();
		for (int i = 0; i < total; i++) {
			SelectionEntity item = change(getData().get(i));
			if ((click >= 0) && (click < total)) {
				item.setIsSelect((i == click));
			} else {
				item.setIsSelect(false);
			}
		}
	}

	public List<SelectionEntity> getSelections() {
		// The returned list is new, but it holds the adapter's own item objects, so changing a
		// returned entity changes what the grid shows.
		List<SelectionEntity> list = new ArrayList<SelectionEntity>();
		int total = getData().size();
		for (int i = 0; i < total; i++) {
			SelectionEntity item = change(getData().get(i));
			if (item.isSelect()) {
				list.add(item);
			}
		}
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_gird_condition, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SelectionEntity entity = change(getItem(position));
		holder.tvTitle.setText(entity.getTitle());

		// Text color and background are both set in each branch so that recycled chip views are
		// fully restyled.
		if (entity.isSelect()) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.tvTitle.setBackgroundResource(R.drawable.bk_round_red_press);
		} else {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_black_3));
			holder.tvTitle.setBackgroundResource(R.drawable.default_img_null);
		}
		return convertView;
	}

	/**
	 * Returns the item itself when it is a SelectionEntity and null for any other
	 * IFilterEntitySelections.
	 */
	private SelectionEntity change(IFilterEntitySelections iEntity) {
		if (iEntity instanceof SelectionEntity) {
			return (SelectionEntity) iEntity;
		}
		return null;
	}

	/**
	 * 清除所有点击状态
	 */
	public void resetSelect() {
		getData();
		for (int i = 0; i < getData().size(); i++) {
			((SelectionEntity) getData().get(i)).setIsSelect(false);
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView tvTitle;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
		}
	}

}
