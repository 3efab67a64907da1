/*
 * Single-choice list of image categories whose check marks come from each entity's selected flag.
 * Calling setCurrentEntity moves the check and redraws.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dalmevio.beaver.entity.CategoryImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片分类列表，当前分类打勾
 */
public class ImageCategoryAdapter extends BaseListAdapter<CategoryImageEntity> {

    public ImageCategoryAdapter(Context context, List<CategoryImageEntity> categories) {
        super(context);
        // The list is copied, so later changes to the caller's list leave the rows alone. The
        // entities themselves are shared, so selection flags set here are visible to the caller.
        setDate(new ArrayList<CategoryImageEntity>(categories));
    }

    /**
     * Exactly one entry ends up selected when position is in range. A negative or too-large
     * position clears every check.
     */
    public void setCurrentEntity(int position) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(getItem(position).getCategory());
        // The check comes from the entity flag, not from the ListView's own choice state.
        textView.setChecked(getItem(position).isSelected());
        return convertView;
    }
}
