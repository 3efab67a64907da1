/*
 * Spinner adapter whose first item is a prompt string read from a resource id, followed by the
 * given positions. Position i of the list therefore appears at spinner index i + 1.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片位置下拉框：第一项是默认文字（未选位置），后面是可选的位置。
 */
public class ImagePositionSpinnerAdapter extends ArrayAdapter<String> {

    public ImagePositionSpinnerAdapter(Context context, int resource, int defaultTextId, List<String> positions) {
        super(context, resource, withDefault(context.getString(defaultTextId), positions));
    }

    /**
     * Builds a new list, leaving the caller's list untouched.
     */
    private static List<String> withDefault(String defaultText, List<String> positions) {
        List<String> items = new ArrayList<String>();
        items.add(defaultText);
        items.addAll(positions);
        return items;
    }
}
