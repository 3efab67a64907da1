/*
 * Shows a message dialog with cancel and positive buttons, keeping the message, listeners and
 * button title in fields until prepareBuilder reads them. The setters must run before the dialog
 * is built. The positive button uses the title given through setPositiveButton, or the "sure"
 * string when none was given.
 */
package com.dalmevio.beaver.fragment;

import android.content.DialogInterface;

import com.dalmevio.beaver.R;

import org.holoeverywhere.app.AlertDialog;

public class DialogsAlertDialogWithButtonsFragment extends DialogsAlertDialogFragment {

	private String message;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener positiveListener;
	private int positiveTitleRes;

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		super.prepareBuilder(builder);
		builder.setNegativeButton(R.string.cancel, negativeListener);
		// 0 is never a valid resource id, so it marks that no positive title was set.
		if (positiveTitleRes != 0) {
			builder.setPositiveButton(positiveTitleRes, positiveListener);
		} else {
			builder.setPositiveButton(R.string.sure, positiveListener);
		}
		builder.setMessage(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	

	/**
	 * Changes only the listener; a title set earlier through setPositiveButton stays.
	 */
	public void setPositionListener(DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setPositiveButton(DialogInterface.OnClickListener positiveListener,int titleRes){
		this.positiveListener = positiveListener;
		this.positiveTitleRes = titleRes;
	}

}
