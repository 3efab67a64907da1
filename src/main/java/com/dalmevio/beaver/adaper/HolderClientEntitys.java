/*
 * Extends the client row holder with one extra container layout field.
 */
package com.dalmevio.beaver.adaper;

import org.holoeverywhere.widget.LinearLayout;

public class HolderClientEntitys extends HolderClientEntity {
    LinearLayout containerLayout;
}
