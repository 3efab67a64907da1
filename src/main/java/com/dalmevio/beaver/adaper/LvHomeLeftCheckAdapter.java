/*
 * Lists house-like items, each with a visible recommend checkbox. Ticked items are collected in a
 * RecommendCollection, and each change reports the new count to the listener. The item type only
 * has to implement HouseEntityCreater, so subclasses can reuse the selection logic.
 * intOtherItemHolder wires the box, intOtherItemDate tags it with the position and restores its
 * state, and onCheckedChanged turns the tag back into an item.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.HouseEntityCreater;
import com.dalmevio.beaver.vo.RecommendCollection;

import org.holoeverywhere.widget.CheckBox;

public class LvHomeLeftCheckAdapter<T extends HouseEntityCreater>
		extends BaseHouseAdapter<T, HolderHouseEntity> implements
		CompoundButton.OnCheckedChangeListener {

	private RecommendCollection<T> mCollection = new RecommendCollection<T>();
	private BaseListAdapter.OnAdapterItemCheckedChangeListener listener;

	public LvHomeLeftCheckAdapter(Context context) {
		super(context);
	}

	public RecommendCollection<T> getRecommends() {

		return mCollection;
	}

	public int getRecommendCount() {
		return mCollection.size();
	}

	public void setListener(BaseListAdapter.OnAdapterItemCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void clearAll() {
		// The selection is emptied and a count of 0 reported before the base data is cleared.
		mCollection.clear();
		if (listener != null) {
			listener.onCheckedLeftChanged(0);
		}

		super.clearAll();
	}

	@Override
	void intOtherItemHolder(HolderHouseEntity hold, View converView) {
		hold.leftCheckBox = (CheckBox) converView
				.findViewById(R.id.home_checkbox_recommend);
		hold.leftCheckBox.setVisibility(View.VISIBLE);
		// The listener is this adapter, so a subclass that overrides onCheckedChanged also
		// receives these events.
		hold.leftCheckBox.setOnCheckedChangeListener(this);

	}

	@Override
	void intOtherItemDate(HolderHouseEntity hold, T t, int position) {
		hold.leftCheckBox.setTag(position);
		if (mCollection.contains(t)) {
			hold.leftCheckBox.setChecked(true);
		} else {
			hold.leftCheckBox.setChecked(false);
		}

	}

	@Override
	HolderHouseEntity getNewHolder() {
		return new HolderHouseEntity();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer position = (Integer) buttonView.getTag();
		T entity = getItem(position);
		switch (buttonView.getId()) {
		case R.id.home_checkbox_recommend:
			if (isChecked) {
				// The contains checks stop the setChecked call made while rebinding in
				// intOtherItemDate from adding duplicates or sending an unchanged count.
				if (!mCollection.contains(entity)) {
					mCollection.add(entity);
					if (listener != null) {
						listener.onCheckedLeftChanged(mCollection.size());
					}
				}
			} else {
				if (mCollection.contains(entity)) {
					mCollection.remove(entity);
					if (listener != null) {
						listener.onCheckedLeftChanged(mCollection.size());
					}
				}
			}
			break;

		}

	}
}
