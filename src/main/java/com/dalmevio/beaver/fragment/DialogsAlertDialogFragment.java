/*
 * Builds the dialog as a template step: onCreateDialog makes a builder on the host activity, lets
 * the subclass fill it, and then creates the dialog.
 */
package com.dalmevio.beaver.fragment;

import android.app.Dialog;
import android.os.Bundle;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * 对话框 Fragment：子类在 prepareBuilder 里填写 AlertDialog.Builder。
 */
public class DialogsAlertDialogFragment extends DialogFragment {

    /**
     * This is empty by default, so a subclass that does not override it gets a bare dialog.
     */
    protected void prepareBuilder(AlertDialog.Builder builder) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        prepareBuilder(builder);
        return builder.create();
    }
}
