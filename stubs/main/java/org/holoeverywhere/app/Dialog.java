// Stands in for HoloEverywhere's app.Dialog. It sits on the framework AlertDialog so that the HoloEverywhere
// AlertDialog and ProgressDialog are Dialogs too; a plain Dialog skips the alert layout and keeps its own content.
package org.holoeverywhere.app;

import android.content.Context;
import android.os.Bundle;

public class Dialog extends android.app.AlertDialog {
    public Dialog(Context context) {
        super(context);
    }

    public Dialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof AlertDialog) {
            super.onCreate(savedInstanceState);
        }
    }
}
