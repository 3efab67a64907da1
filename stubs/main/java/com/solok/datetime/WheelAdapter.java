// Stand-in for solok datetime's WheelAdapter (items shown by WheelView).
package com.solok.datetime;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
