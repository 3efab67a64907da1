// Stands in for HoloEverywhere's widget.ArrayAdapter: the Android ArrayAdapter. Without a text view id the row's
// text is the view with id android.R.id.text1 (a row layout that is itself that TextView finds itself), so the app's
// row layouts with a title beside the text work.
package org.holoeverywhere.widget;

import android.content.Context;

import java.util.List;

public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {
    public ArrayAdapter(Context context, int resource) {
        super(context, resource, android.R.id.text1);
    }

    public ArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, android.R.id.text1, objects);
    }

    public ArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, android.R.id.text1, objects);
    }

    public ArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
