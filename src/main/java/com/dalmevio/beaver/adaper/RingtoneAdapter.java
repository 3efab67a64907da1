/*
 * Single-choice ringtone list that tracks the chosen row itself rather than through ListView
 * choice mode. The constructor picks the starting row from the entities' checked flags. Row clicks
 * move the choice, and callers read it back with getSelectedNumber.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dalmevio.beaver.entity.RingtoneEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声单选列表：点一行即选中该行，起始选中项为已勾选的铃声
 */
public class RingtoneAdapter extends BaseListAdapter<RingtoneEntity> {
    /**
     * Index of the checked row. It stays 0 when no ringtone arrives checked, and when several
     * arrive checked the last one wins.
     */
    private int selectedNumber;

    public RingtoneAdapter(Context context, List<RingtoneEntity> ringtones) {
        super(context);
        setDate(new ArrayList<RingtoneEntity>(ringtones));
        for (int i = 0; i < ringtones.size(); i++) {
            if (ringtones.get(i).isChecked()) {
                selectedNumber = i;
            }
        }
    }

    /**
     * A position in the list given to the constructor, updated by row clicks.
     */
    public int getSelectedNumber() {
        return selectedNumber;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(getItem(position).getName());
        textView.setChecked(position == selectedNumber);
        // A new listener is attached on every bind, so a recycled row reports the position it
        // shows now. A click only updates selectedNumber and redraws all rows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNumber = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
