/*
 * Generic base for the calculator spinners. Each closed-spinner row shows a fixed title, resolved
 * once from a string resource, and a right-hand text that subclasses fill in createSpinnerView.
 * Drop-down rows are right-aligned on white and filled by createDropDownView. Both hooks run after
 * ArrayAdapter has written the item's toString into text1. setDefaultText adds a placeholder item
 * at the top, which is drawn in a highlight color.
 */
package com.dalmevio.beaver.calculator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.R;

import org.holoeverywhere.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter for SpinnerView
 */
public class SpinnerRightAdapter<T> extends ArrayAdapter<T> {

    protected String mTextTitle;
    private int mTextViewResourceId;
    /**
     * Compared with equals against each row's item; while null, no row matches.
     */
    private T defaultT;


    /**
     * Inserting at index 0 shifts every existing position by one. A second call adds another item,
     * and only the newest one is highlighted.
     */
    public void setDefaultText(T t) {
        insert(t, 0);
        defaultT = t;
    }

    public SpinnerRightAdapter(Context context, int textViewResourceId,
            int title) {
        super(context, textViewResourceId);
        init(context, textViewResourceId, title);
    }

    public SpinnerRightAdapter(Context context, int textViewResourceId,
            T[] objects, int title) {
        super(context, textViewResourceId, objects);
        init(context, textViewResourceId, title);
    }

    public SpinnerRightAdapter(Context context, int resource,
            int textViewResourceId, T[] objects, int title) {
        super(context, resource, textViewResourceId, objects);
        init(context, textViewResourceId, title);
    }

    public SpinnerRightAdapter(Context context, int resource,
            int textViewResourceId, List<T> objects, int title) {
        super(context, resource, textViewResourceId, objects);
        init(context, textViewResourceId, title);
    }

    public SpinnerRightAdapter(Context context, int resource,
            int textViewResourceId, int title) {
        super(context, resource, textViewResourceId);
        init(context, textViewResourceId, title);
    }

    public SpinnerRightAdapter(Context context, int textViewResourceId,
            List<T> objects, int title) {
        super(context, textViewResourceId, objects);
        init(context, textViewResourceId, title);
    }

    private void init(Context context, int textViewResourceId, int title) {
        mTextViewResourceId = textViewResourceId;
        // title is a string resource id, so each of the constructors resolves it immediately
        // through the given context.
        mTextTitle = context.getString(title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent,
                mTextViewResourceId);
    }

    private View createViewFromResource(int position, View convertView,
            ViewGroup parent, int resource) {
        // ArrayAdapter inflates or reuses the row and puts the item's toString into text1. The
        // title and the hook output then overwrite it, so the layout must contain R.id.text_title.
        View view = super.getView(position, convertView, parent);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText(mTextTitle);
        TextView rightText = (TextView) view.findViewById(android.R.id.text1);
        createSpinnerView(rightText, getItem(position));
        // getItem returning null here would throw; items are expected to be non-null.
        if (getItem(position).equals(defaultT)) {
            rightText.setTextColor(view.getContext().getResources()
                    .getColor(R.color.home_special_top_tip));
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // Right alignment with CENTER for vertical centering; the white background covers whatever
        // the drop-down layout sets.
        text.setGravity(Gravity.RIGHT | Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        createDropDownView(text, getItem(position));
        return view;
    }

    /**
     * Empty by default, so a subclass that does not override it keeps the item's toString text.
     */
    protected void createSpinnerView(TextView rightText, T t) {

    }

    /**
     * Empty by default, like createSpinnerView; drop-down rows then show the item's toString.
     */
    protected void createDropDownView(TextView rightTextView, T t) {

    }
}
