/*
 * Spinner adapter over plain strings. Each constructor passes its arguments unchanged to
 * SpinnerRightAdapter. The two hooks write the string into the given text view, for the closed
 * spinner and for its drop-down rows alike. setTitleText stores a title in the inherited
 * mTextTitle field, and the parent decides how that title is used.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

public class EditorSpinnerAdapter extends SpinnerRightAdapter<String> {

    public EditorSpinnerAdapter(Context context, int resource, int textViewResourceId, int layout_under_text) {
        super(context, resource, textViewResourceId, layout_under_text);
    }

    public EditorSpinnerAdapter(Context context, int resource, int textViewResourceId, List<String> objects, int layout_under_text) {
        super(context, resource, textViewResourceId, objects, layout_under_text);
    }

    public EditorSpinnerAdapter(Context context, int resource, int textViewResourceId, String[] objects, int layout_under_text) {
        super(context, resource, textViewResourceId, objects, layout_under_text);
    }

    public EditorSpinnerAdapter(Context context, int textViewResourceId, int layout_under_text) {
        super(context, textViewResourceId, layout_under_text);
    }

    public EditorSpinnerAdapter(Context context, int textViewResourceId, List<String> objects, int layout_under_text) {
        super(context, textViewResourceId, objects, layout_under_text);
    }

    public EditorSpinnerAdapter(Context context, int textViewResourceId, String[] objects, int layout_under_text) {
        super(context, textViewResourceId, objects, layout_under_text);
    }

    public void setTitleText(String title){
        // Only the field is set here; no refresh of an already drawn spinner is triggered.
        mTextTitle = title;
    }

    @Override
    protected void createDropDownView(TextView rightTextView, String t) {
        rightTextView.setText(t);
    }

    @Override
    protected void createSpinnerView(TextView rightText, String t) {
        rightText.setText(t);
    }
}
