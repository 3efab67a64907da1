/*
 * Adds a second, mark checkbox to each row of the recommend list. Its state mirrors isMarked on
 * the item's created HouseEntity. Toggling it only calls rightListener with the position and the
 * house id. The left box keeps its parent's behaviour through the default branch of
 * onCheckedChanged.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.HouseEntityCreater;

import org.holoeverywhere.widget.CheckBox;

public class LvHomeLeftRightAdapter<T extends HouseEntityCreater>
		extends LvHomeLeftCheckAdapter<T> {
	private LvCustomFilterAdapter.CheckedListener rightListener;

	public void setRightListener(LvCustomFilterAdapter.CheckedListener rightListener) {
		this.rightListener = rightListener;
	}

	public LvHomeLeftRightAdapter(Context context) {
		super(context);

	}

	@Override
	void intOtherItemHolder(HolderHouseEntity hold, View convertView) {
		super.intOtherItemHolder(hold, convertView);
		hold.rightCheckBox = (CheckBox) convertView
				.findViewById(R.id.home_checkbox_mark);
		hold.rightCheckBox.setVisibility(View.VISIBLE);
		hold.rightCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	void intOtherItemDate(HolderHouseEntity hold, T t, int position) {
		super.intOtherItemDate(hold, t, position);
		hold.rightCheckBox.setTag(position);
		if (t.createHouseEntity().isMarked()) {
			hold.rightCheckBox.setChecked(true);
		} else {
			hold.rightCheckBox.setChecked(false);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer position = (Integer) buttonView.getTag();
		T entity = getItem(position);
		switch (buttonView.getId()) {
		case R.id.home_checkbox_mark:
			if (isChecked) {
				// No callback is sent when the box already matches the mark, as happens when a
				// marked row is bound and setChecked(true) fires this method.
				if (!entity.createHouseEntity().isMarked()) {
					if (rightListener != null) {
						rightListener.onCheckedListener(position, entity
								.createHouseEntity().getId());
					}
				}
			} else {
				if (entity.createHouseEntity().isMarked()) {
					if (rightListener != null) {
						rightListener.onUnCheckedListener(position, entity
								.createHouseEntity().getId());
					}
				}
			}
			break;
		default:
			// The recommend box, which the parent wires to this same listener, arrives here and is
			// handled by the parent.
			super.onCheckedChanged(buttonView, isChecked);
			break;
		}

	}
}
