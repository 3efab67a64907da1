/*
 * Holds the widgets of one client list row as package-visible fields with no logic; other holders
 * extend it with more views.
 */
package com.dalmevio.beaver.adaper;

import android.widget.ImageView;

import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

public class HolderClientEntity {
	TextView room;
	TextView area;
	TextView district;
	TextView delegation;
	TextView price;
	TextView quankuan;
	TextView inputTime;
	TextView _new;
	TextView rentState;
	TextView pbState;
	TextView name;
	TextView urname;
	TextView urgent;
	ImageView ivIcon;
	CheckBox leftBox, rightBox;

}
