/*
 * Shows an indeterminate spinning progress dialog whose message and cancel behavior come from
 * fragment arguments. getInstance stores the message string resource and the cancel flag in the
 * arguments, so a recreated fragment shows the same dialog. Without arguments it shows the waiting
 * text and cannot be cancelled.
 */
package com.dalmevio.beaver.fragment;

import android.os.Bundle;

import com.dalmevio.beaver.R;

import org.holoeverywhere.ThemeManager;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;
import org.holoeverywhere.app.ProgressDialog;

public class DialogsProgressFragment extends DialogFragment {

	private static final String EXTRA_CANCEL = "CANCEL";
	private static final String EXTRA_POINT = "POINT";
	private int mPoint;

	public static DialogsProgressFragment getInstance(int point, boolean cancel) {
		DialogsProgressFragment fragment = new DialogsProgressFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRA_POINT, point);
		args.putBoolean(EXTRA_CANCEL, cancel);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ProgressDialog progressDialog = new ProgressDialog(getSupportActivity(), ThemeManager.LIGHT);

		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		int id = R.string.waiting;
		boolean cancel = false;
		if (getArguments() != null) {
			// point is a string resource id, passed to getText as the message.
			id = getArguments().getInt(EXTRA_POINT);
			cancel = getArguments().getBoolean(EXTRA_CANCEL);
		}
		progressDialog.setMessage(getText(id));
		// One flag governs both the back key and touches outside the dialog.
		progressDialog.setCancelable(cancel);
		progressDialog.setCanceledOnTouchOutside(cancel);

		return progressDialog;
	}
}
