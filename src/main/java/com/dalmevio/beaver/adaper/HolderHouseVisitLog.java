/*
 * Extends the house row holder with name, address, date, content and location text views and a
 * linear layout.
 */
package com.dalmevio.beaver.adaper;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class HolderHouseVisitLog extends HolderHouseEntity {
    LinearLayout rl_prelook;
    TextView tv_name;
    TextView tv_address;
    TextView tv_date;
    TextView tv_content;
    TextView tv_location;
}
