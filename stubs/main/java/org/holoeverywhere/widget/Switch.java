// Stands in for HoloEverywhere's widget.Switch: the Android Switch, whose toggling on click can be turned off.
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {
    private boolean toggleWhenClick = true;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setToggleWhenClick(boolean toggleWhenClick) {
        this.toggleWhenClick = toggleWhenClick;
    }

    @Override
    public void toggle() {
        if (toggleWhenClick) {
            super.toggle();
        }
    }
}
