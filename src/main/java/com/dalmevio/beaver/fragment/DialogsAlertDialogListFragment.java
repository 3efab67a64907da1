/*
 * Shows a list dialog with a fixed area title and icon, whose rows come from the adapter and whose
 * taps go to the listener given beforehand. Both setters must be called before the dialog is
 * built, because prepareBuilder reads the fields then; unlike the buttons variant, it does not
 * call super.prepareBuilder.
 */
package com.dalmevio.beaver.fragment;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import com.dalmevio.beaver.R;

import org.holoeverywhere.app.AlertDialog;

public class DialogsAlertDialogListFragment extends DialogsAlertDialogFragment {
	
	private ListAdapter mAdapter;
	private DialogInterface.OnClickListener mListener;

	public void setListener(DialogInterface.OnClickListener listener) {
		this.mListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		this.mAdapter = adapter;
	}

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		builder.setTitle(R.string.fragment_filter_area);
		builder.setIcon(R.drawable.appkefu_ic_log_icon);
		builder.setAdapter(mAdapter, mListener);
	}
	
}
