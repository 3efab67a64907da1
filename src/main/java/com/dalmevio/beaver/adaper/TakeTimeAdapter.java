/*
 * Supplies a list of strings to a wheel through the WheelAdapter interface: count, item by index,
 * and the longest item's length.
 */
package com.dalmevio.beaver.adaper;

import com.solok.datetime.WheelAdapter;

import java.util.List;

/**
 * 时间滚轮的数据：一组文字。
 */
public class TakeTimeAdapter implements WheelAdapter {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up in the wheel.
     */
    private final List<String> items;

    public TakeTimeAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes return null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Longest item length in chars; an empty list gives 0.
        int max = 0;
        for (String item : items) {
            max = Math.max(max, item.length());
        }
        return max;
    }
}
