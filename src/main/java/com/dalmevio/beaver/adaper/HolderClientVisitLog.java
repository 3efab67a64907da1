/*
 * Extends the client row holder with name, address, date and content text views and a relative
 * layout.
 */
package com.dalmevio.beaver.adaper;

import android.widget.RelativeLayout;

import org.holoeverywhere.widget.TextView;

public class HolderClientVisitLog extends HolderClientEntity {
    TextView tv_name;
    TextView tv_address;
    TextView tv_date;
    TextView tv_content;
    RelativeLayout rl_prelook;
}
