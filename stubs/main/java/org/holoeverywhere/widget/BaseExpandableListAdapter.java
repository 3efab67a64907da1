// Stands in for HoloEverywhere's widget.BaseExpandableListAdapter: the Android one.
package org.holoeverywhere.widget;

public abstract class BaseExpandableListAdapter extends android.widget.BaseExpandableListAdapter {
}
