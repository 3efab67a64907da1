package com.dalmevio.beaver.calculator.adapter;

import android.content.Context;

import java.util.List;

/**
 * 本包里的 ArrayAdapter，即 org.holoeverywhere.widget.ArrayAdapter（与 adaper 包中的 SpinnerRightAdapter 相同）。
 */
public class ArrayAdapter<T> extends org.holoeverywhere.widget.ArrayAdapter<T> {

    public ArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public ArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public ArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
