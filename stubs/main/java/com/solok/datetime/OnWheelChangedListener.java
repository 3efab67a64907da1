// Stand-in for solok datetime's OnWheelChangedListener.
package com.solok.datetime;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
