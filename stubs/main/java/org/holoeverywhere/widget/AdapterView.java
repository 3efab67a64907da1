// Stands in for HoloEverywhere's widget.AdapterView, as the app uses it: the view handed to OnItemSelectedListener.
package org.holoeverywhere.widget;

import android.view.View;
import android.widget.Adapter;

public interface AdapterView<T extends Adapter> {
    T getAdapter();

    int getId();

    Object getTag();

    interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }
}
