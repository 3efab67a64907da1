/*
 * Adds address, date, location, map and line views on top of the house holders. Its tvTakeLook and
 * flTakeLookContent hide the inherited fields of the same names, and flTakeLookContent here is a
 * FrameLayout rather than a RelativeLayout.
 */
package com.dalmevio.beaver.adaper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.holoeverywhere.widget.TextView;

public class HolderInviteHouseHistory extends HolderHouseEntitys {

    TextView tv_Address;
    TextView tv_InviteAppointed;
    ImageView map;
    View line;
    TextView tv_Location;
    TextView tv_Date;
    TextView tvTakeLook;
    FrameLayout flTakeLookContent;
}
