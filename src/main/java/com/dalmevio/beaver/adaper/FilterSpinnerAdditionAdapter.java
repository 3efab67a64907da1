/*
 * Adapts SettingTitle items for a spinner whose final entry stands in for a custom selection. In
 * the closed spinner, every other position shows its title and records itself as lastPosition. The
 * final position is drawn from the item at lastPosition: it shows that item's title, or a
 * "down-up" range plus the unit when lastPosition is itself the final index. In the drop-down
 * list, the final entry shows the words string instead of a title.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.entity.SettingTitle;

import java.util.List;

public class FilterSpinnerAdditionAdapter extends SpinnerAdapterHelper<SettingTitle> {

	private int lastPosition = 0;
	private String currentUnit = "";
	private String words = "";
	/**
	 * Only the constructor taking currentUnit and words assigns this list, and getCount reads it.
	 */
	private List<SettingTitle> objects;

	public FilterSpinnerAdditionAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

	}

	public FilterSpinnerAdditionAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);

	}

	public FilterSpinnerAdditionAdapter(Context context, int resource, int textViewResourceId,
			List<SettingTitle> objects) {
		super(context, resource, textViewResourceId, objects);

	}

	public FilterSpinnerAdditionAdapter(Context context, int resource, int textViewResourceId, SettingTitle[] objects) {
		super(context, resource, textViewResourceId, objects);

	}

	public FilterSpinnerAdditionAdapter(Context context, int textViewResourceId, List<SettingTitle> objects, String currentUnit,
			String words) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.currentUnit = currentUnit;
		this.words = words;
	}

	public FilterSpinnerAdditionAdapter(Context context, int textViewResourceId, SettingTitle[] objects) {
		super(context, textViewResourceId, objects);

	}

	/**
	 * Setting this to getCount() - 1 makes the closed spinner show the final item's range text.
	 */
	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public int getCount() {
		return objects.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent);
	}

	/**
	 * Example with four items: drawing position 1 sets lastPosition to 1, and drawing position 3
	 * then shows item 1's title; after setLastPosition(3), position 3 shows down-up plus
	 * currentUnit, such as "100-200" followed by the unit.
	 */
	private View createViewFromResource(int position, View convertView, ViewGroup parent) {
		View view;

		if (position == getCount() - 1) {
			// The view is inflated and bound for lastPosition, not position, so the final slot
			// reuses the look of the most recently drawn item.
			view = super.getView(lastPosition, convertView, parent);

			TextView textView = (TextView) view.findViewById(android.R.id.text1);
			SettingTitle title = getItem(lastPosition);

			if (lastPosition != position) {
				textView.setText(title.getTitle());
			} else {
				textView.setText(title.getDown() + "-" + title.getUp() + currentUnit);
			}

		} else {
			SettingTitle title = getItem(position);
			view = super.getView(position, convertView, parent);
			// Each non-final position drawn here becomes the fallback that the final slot will
			// render.
			lastPosition = position;

			TextView textView = (TextView) view.findViewById(android.R.id.text1);

			textView.setText(title.getTitle());
		}

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View v = super.getDropDownView(position, convertView, parent);
		TextView text = (TextView) v.findViewById(android.R.id.text1);

		SettingTitle title = getItem(position);

		// The final drop-down entry shows the words passed to the constructor in place of its
		// title.
		if (position == getCount() - 1) {
			text.setText(words);

		} else {
			text.setText(title.getTitle());
		}

		return v;
	}
}
