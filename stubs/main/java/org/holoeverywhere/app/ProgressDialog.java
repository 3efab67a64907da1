// Stands in for HoloEverywhere's app.ProgressDialog: an AlertDialog showing a progress bar beside its message.
package org.holoeverywhere.app;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends AlertDialog {
    public static final int STYLE_SPINNER = 0;
    private int style = STYLE_SPINNER;
    private boolean indeterminate;
    private CharSequence message;
    private ProgressBar bar;
    private TextView text;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setProgressStyle(int style) {
        this.style = style;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (bar != null) {
            bar.setIndeterminate(indeterminate);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        if (text != null) {
            text.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(pad, pad, pad, pad);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Any style other than STYLE_SPINNER gets a horizontal bar beside the message, with no
        // progress number or percent text, unlike the framework's horizontal ProgressDialog, which
        // shows both under its bar.
        bar = new ProgressBar(context, null, style == STYLE_SPINNER
                ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(indeterminate);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText(message);
        layout.addView(bar);
        layout.addView(text);
        setView(layout);
        super.onCreate(savedInstanceState);
    }
}
