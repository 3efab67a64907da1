/*
 * Extends the house row holder with one more text view and an image button.
 */
package com.dalmevio.beaver.adaper;

import android.widget.ImageButton;
import android.widget.TextView;

public class HolderInviteHouse extends HolderHouseEntity {
	TextView leftDeleTextView;
	ImageButton ibDeleteButton;
}
