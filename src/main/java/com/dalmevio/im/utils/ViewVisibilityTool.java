/*
 * Applies one visibility value to every view passed, in argument order.
 */
package com.dalmevio.im.utils;

import android.view.View;

public class ViewVisibilityTool {
    public static void setVisible(int canSee, View... view) {
        for (View v : view) {
            v.setVisibility(canSee);
        }
    }
}
