/*
 * Spinner adapter for rate items. Each closed-spinner row shows the item's display string plus a
 * small rate label, read from the item for the year currently held by the adapter. Drop-down rows
 * show only the display string. Callers change the year with setYear to switch which rate the rows
 * show.
 */
package com.dalmevio.beaver.calculator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.calculator.entity.ARateItem;

import java.util.List;

public class SpinnerRateAdapter extends SpinnerRightAdapter<ARateItem> {

    /**
     * Starts at 1, so until setYear is called, rates are looked up for one year.
     */
    private int year = 1;

    public SpinnerRateAdapter(Context context, int textViewResourceId, int title) {
        super(context, textViewResourceId, title);
    }

    public SpinnerRateAdapter(Context context, int resource,
                              int textViewResourceId, int title) {
        super(context, resource, textViewResourceId, title);
    }

    public SpinnerRateAdapter(Context context, int resource,
                              int textViewResourceId, List<ARateItem> objects, int title) {
        super(context, resource, textViewResourceId, objects, title);
    }

    public SpinnerRateAdapter(Context context, int resource,
                              int textViewResourceId, ARateItem[] objects, int title) {
        super(context, resource, textViewResourceId, objects, title);
    }

    public SpinnerRateAdapter(Context context, int textViewResourceId,
                              List<ARateItem> objects, int title) {
        super(context, textViewResourceId, objects, title);
    }

    public SpinnerRateAdapter(Context context, int textViewResourceId,
                              ARateItem[] objects, int title) {
        super(context, textViewResourceId, objects, title);
    }

    public int getYear() {
        return year;
    }

    /**
     * Does not refresh the list; rows pick up the new year only when getView next runs for them.
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * super.getView already fills the title and calls createSpinnerView. This override then shows
     * the text_rate label, which the row layout must contain, and writes getRate(year) followed by
     * "%".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView rateTextView = (TextView) view.findViewById(R.id.text_rate);
        rateTextView.setVisibility(View.VISIBLE);
        // setTextSize(float) uses scaled-pixel units, so this is 12sp.
        rateTextView.setTextSize(12);
        ARateItem item = getItem(position);
        rateTextView.setText(item.getRate(year) + "%");
        return view;
    }

    /**
     * Overrides the size set by the layout so the label matches the 12sp rate text beside it.
     */
    @Override
    protected void createSpinnerView(TextView rightText, ARateItem t) {
        rightText.setText(t.getDisPlayString());
        rightText.setTextSize(12);
    }

    @Override
    protected void createDropDownView(TextView rightTextView,
                                      ARateItem t) {
        rightTextView.setText(t.getDisPlayString());
    }

}
