// Stands in for HoloEverywhere's app.AlertDialog and its Builder, drawn by the framework AlertDialog.
package org.holoeverywhere.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AlertDialog extends Dialog {
    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final List<Step> steps = new ArrayList<Step>();

        private interface Step {
            void apply(AlertDialog dialog);
        }

        public Builder(Context context) {
            this.context = context;
        }

        private Builder add(Step step) {
            steps.add(step);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return add(d -> d.setTitle(title));
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setCustomTitle(View view) {
            return add(d -> d.setCustomTitle(view));
        }

        public Builder setMessage(CharSequence message) {
            return add(d -> d.setMessage(message));
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setIcon(int iconId) {
            return add(d -> d.setIcon(iconId));
        }

        /** The same view may be handed to one dialog after another; it leaves the old one first. */
        public Builder setView(View view) {
            return add(d -> {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                d.setView(view);
            });
        }

        public Builder setCancelable(boolean cancelable) {
            return add(d -> d.setCancelable(cancelable));
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            return add(d -> d.setOnCancelListener(listener));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return add(d -> d.setButton(BUTTON_POSITIVE, text, listener));
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return add(d -> d.setButton(BUTTON_NEGATIVE, text, listener));
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        /** A list of the adapter's rows; a tap reports the row to the listener and closes the dialog. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            return add(d -> {
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (listener != null) {
                        listener.onClick(d, position);
                    }
                    d.dismiss();
                });
                d.setView(list);
            });
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            for (Step step : steps) {
                step.apply(dialog);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
