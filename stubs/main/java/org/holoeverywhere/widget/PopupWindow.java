// Stands in for HoloEverywhere's widget.PopupWindow: the Android PopupWindow.
package org.holoeverywhere.widget;

import android.content.Context;

public class PopupWindow extends android.widget.PopupWindow {
    public PopupWindow(Context context) {
        super(context);
    }
}
