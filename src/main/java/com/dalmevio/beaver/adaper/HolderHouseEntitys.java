/*
 * Extends the house row holder with one extra container layout field.
 */
package com.dalmevio.beaver.adaper;

import org.holoeverywhere.widget.LinearLayout;

public class HolderHouseEntitys extends HolderHouseEntity {
    LinearLayout containerLayout;

}
