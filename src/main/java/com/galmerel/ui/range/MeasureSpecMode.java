/*
 * Wraps the three View.MeasureSpec modes in an enum, so a packed measure spec can become a typed
 * mode and go back to its framework int.
 */
package com.galmerel.ui.range;

import android.view.View;

public enum MeasureSpecMode {

    AT_MOST(View.MeasureSpec.AT_MOST),
    EXACTLY(View.MeasureSpec.EXACTLY),
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Extracts the mode bits with View.MeasureSpec.getMode and scans values() for the constant
     * with the same int; returns null when none matches.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        int modeValue = View.MeasureSpec.getMode(measureSpec);
        MeasureSpecMode specMode = null;
        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == modeValue) {
                specMode = mode;
                break;
            }
        }
        return specMode;
    }

}
