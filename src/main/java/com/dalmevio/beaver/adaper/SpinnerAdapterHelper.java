/*
 * Extends ArrayAdapter so that after the base class builds a collapsed or drop-down row and sets
 * its text, each registered listener gets the item, the row and its text view to restyle them.
 * Listeners run in the order added, on every bind including recycled rows. Subclasses such as the
 * district adapter override getView and call this one first. The class also keeps its own copy of
 * the notify-on-change flag so the flag can be put back after a notify.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框适配器：每建好一行（收起时的行和下拉行）就交给监听器，由它按条目设置文字颜色等。
 * setAutoSetNotifyFlag(false) 时，notifyDataSetChanged 之后保留 setNotifyOnChange 设下的值。
 */
public class SpinnerAdapterHelper<T> extends ArrayAdapter<T> {

    public interface AdapterHelperListener {
        void onCreateView(Object item, View rootView, TextView tv, SpinnerAdapterHelper adapter);

        void onCreateDropDownView(Object item, View rootView, TextView tv, SpinnerAdapterHelper adapter);
    }

    /**
     * Never cleared; a listener added twice is called twice per row.
     */
    private final List<AdapterHelperListener> listeners = new ArrayList<AdapterHelperListener>();
    private boolean autoSetNotifyFlag = true;
    /**
     * Mirrors the value last passed to setNotifyOnChange; it is consulted only when
     * autoSetNotifyFlag is false.
     */
    private boolean notifyOnChange = true;

    public SpinnerAdapterHelper(Context context, int resource) {
        super(context, resource);
    }

    public SpinnerAdapterHelper(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public SpinnerAdapterHelper(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public SpinnerAdapterHelper(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SpinnerAdapterHelper(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public SpinnerAdapterHelper(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public void addHelperListener(AdapterHelperListener listener) {
        listeners.add(listener);
    }

    /** 默认项（如“请选择”）放在第 0 项。 */
    public void setDefault(T item) {
        // Every existing item moves down one index. Observers are notified right away when
        // notify-on-change is on.
        insert(item, 0);
    }

    public void setAutoSetNotifyFlag(boolean autoSetNotifyFlag) {
        this.autoSetNotifyFlag = autoSetNotifyFlag;
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        // Recorded before being passed on, so notifyDataSetChanged can restore it later.
        this.notifyOnChange = notifyOnChange;
        super.setNotifyOnChange(notifyOnChange);
    }

    @Override
    public void notifyDataSetChanged() {
        // ArrayAdapter turns notify-on-change back on inside notifyDataSetChanged. With the auto
        // flag off, the stored value is reapplied, so an adapter set to false stays false after a
        // notify.
        super.notifyDataSetChanged();
        if (!autoSetNotifyFlag) {
            super.setNotifyOnChange(notifyOnChange);
        }
    }

    /** 行里显示文字的 TextView：id 为 android.R.id.text1 的子视图，或行本身。 */
    protected static TextView textOf(View row) {
        View tv = row.findViewById(android.R.id.text1);
        // The cast fails when the row neither contains text1 nor is itself a TextView. Custom row
        // layouts must keep one of the two.
        return (TextView) (tv != null ? tv : row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The base class has already set the text from the item's toString, so listeners see that
        // text and may replace it.
        for (AdapterHelperListener listener : listeners) {
            listener.onCreateView(getItem(position), view, textOf(view), this);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        for (AdapterHelperListener listener : listeners) {
            listener.onCreateDropDownView(getItem(position), view, textOf(view), this);
        }
        return view;
    }
}
