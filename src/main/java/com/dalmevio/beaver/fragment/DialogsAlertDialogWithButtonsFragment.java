package com.dalmevio.beaver.fragment;

import android.content.DialogInterface;

import com.dalmevio.beaver.R;

import org.holoeverywhere.app.AlertDialog;

public class DialogsAlertDialogWithButtonsFragment extends DialogsAlertDialogFragment {

	private String message;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener positionListener;
	private int postionTitle;

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		super.prepareBuilder(builder);
		builder.setNegativeButton(R.string.cancel, negativeListener);
		if (postionTitle != 0) {
			builder.setPositiveButton(postionTitle, positionListener);
		} else {
			builder.setPositiveButton(R.string.sure, positionListener);
		}
		builder.setMessage(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	

	public void setPositionListener(DialogInterface.OnClickListener positionListener) {
		this.positionListener = positionListener;
	}

	/**
	 * Sets the positive listener and its label together. A titleRes of 0 keeps the default label.
	 */
	public void setPositiveButton(DialogInterface.OnClickListener postClickListener,int titleRes){
		this.positionListener = postClickListener;
		this.postionTitle = titleRes;
	}

}
