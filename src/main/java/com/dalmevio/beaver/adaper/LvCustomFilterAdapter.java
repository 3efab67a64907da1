/*
 * Shows a list of clients where each row has two checkboxes. The left box adds or removes the
 * client in a selection collection and reports the new size. The right box asks an outside
 * listener to mark or unmark the client. intOtherItemHolder wires both boxes to this adapter,
 * intOtherItemDate writes the row position into their tags and restores their state, and
 * onCheckedChanged reads that tag back to find the client. The selection survives scrolling
 * because it lives in mCollection rather than in the views.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.vo.MutilMessageCollection;

import org.holoeverywhere.widget.CheckBox;

public class LvCustomFilterAdapter extends BaseClientAdapter<ClientEntity, HolderClientEntity>
		implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Clients ticked in the left box; getMessageCollection returns this same object and clearAll
	 * empties it.
	 */
	private MutilMessageCollection mCollection = new MutilMessageCollection();
	private BaseListAdapter.OnAdapterItemCheckedChangeListener listener;
	private CheckedListener checkedListener;

	public void setOnAdapterItemCheckedChangeListener(
			BaseListAdapter.OnAdapterItemCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void setCheckedListener(CheckedListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	public LvCustomFilterAdapter(Context context) {
		super(context);

	}

	public MutilMessageCollection getMessageCollection() {
		return mCollection;
	}

	@Override
	public void clearAll() {
		super.clearAll();
		mCollection.clear();
		if (listener != null) {
			listener.onCheckedLeftChanged(0);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the row position written in intOtherItemDate, so a box must have been bound
		// before it can be toggled.
		Integer position = (Integer) buttonView.getTag();
		ClientEntity entity = getItem(position);
		switch (buttonView.getId()) {
		case R.id.left_checkbox:
			if (isChecked) {
				// The contains checks make rebinding harmless: setChecked in intOtherItemDate
				// fires this callback, and without them a recycled row would re-add the client or
				// report an unchanged count.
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

		case R.id.right_checkbox:
			if (isChecked) {
				// The mark is not changed here; the listener gets the position and client id and
				// must update the entity itself. Binding a row that is already marked checks the
				// box, but that sends nothing.
				if (!entity.isMarked()) {
					if (checkedListener != null) {
						checkedListener.onCheckedListener(position,
								entity.getId());
					}
				}
			} else {
				if (entity.isMarked()) {
					if (checkedListener != null) {
						checkedListener.onUnCheckedListener(position,
								entity.getId());
					}
				}
			}
			break;
		}
	}

	@Override
	int getItemLayout() {
		return R.layout.listitem_custom_item;
	}

	@Override
	void intOtherItemHolder(HolderClientEntity hold, View convertView) {
		hold.leftBox = (CheckBox) convertView.findViewById(R.id.left_checkbox);
		hold.rightBox = (CheckBox) convertView
				.findViewById(R.id.right_checkbox);
		hold.rightBox.setOnCheckedChangeListener(this);
		hold.leftBox.setOnCheckedChangeListener(this);
	}

	@Override
	void intOtherItemDate(HolderClientEntity hold, ClientEntity entity,
			int position) {
		// Tags are set before setChecked because setChecked fires onCheckedChanged, which reads
		// the tag to find the client.
		hold.leftBox.setTag(position);
		hold.rightBox.setTag(position);
		if (mCollection.contains(entity)) {
			hold.leftBox.setChecked(true);
		} else {
			hold.leftBox.setChecked(false);
		}
		if (entity.isMarked()) {
			hold.rightBox.setChecked(true);
		} else {
			hold.rightBox.setChecked(false);
		}

	}

	@Override
	HolderClientEntity getNewHolder() {
		return new HolderClientEntity();
	}

	public interface CheckedListener {
		public void onCheckedListener(int position, String cid);

		public void onUnCheckedListener(int position, String cid);
	}

}
