/*
 * Shows a modal dialog that the user cannot cancel, requiring a follow-up note for the house or
 * client described in a JSONObject ("cat", "type", "id", "fid" and display fields). Clicking the
 * submit button calls commitFollow, which validates the note, locks the form with
 * setSubmitViewEnable(false) and calls doSubmit. The API call runs on a worker thread and reports
 * back through mHandler, which shows the success state, or shows the error in a toast and
 * re-enables the button. The next click after success dismisses the dialog and clears the state,
 * including the static mPresented flag that keeps a second dialog from opening.
 */
package com.dalmevio.beaver.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;
import org.json.JSONObject;

public class ForceAddFollowNoteDialog implements View.OnClickListener {

	private View mNoteView;
	private AlertDialog mDialog;
	private EditText mNoteEdit;
	/**
	 * Set only by followSubmitSuccess; once true, onClick dismisses the dialog instead of
	 * submitting.
	 */
	private boolean mSubmitSuccess;
	private JSONObject mFollowInfo;
	private Activity mActivity;
	/**
	 * Static, so it blocks showDialog on every instance until onClick clears it after a successful
	 * submit.
	 */
	private static boolean mPresented;
	private static ForceAddFollowNoteDialog dialog;

	/**
	 * The no-argument constructor binds the handler to the Looper of the thread that creates this
	 * object, so the object must be created on the UI thread for handleMessage to touch views;
	 * what 1 means success, and -1 means failure with the error text in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				followSubmitSuccess();
				break;
			case -1:
				TipTool.onCreateToastDialog(mActivity, (String) msg.obj);
				setSubmitViewEnable(true);
				break;
			}
		};
	};

	private ForceAddFollowNoteDialog() {

	}

	public static ForceAddFollowNoteDialog getInstance() {
		// Returns the static dialog when it is set, otherwise a fresh instance.
		return dialog == null ? new ForceAddFollowNoteDialog() : dialog;
	}

	public void showDialog(Activity mContext, JSONObject followInfo) {
		// While a dialog is showing, later calls are ignored and their followInfo is dropped.
		if (mPresented == false) {
			mPresented = true;
			mActivity = mContext;
			mFollowInfo = followInfo;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			mNoteView = inflater.inflate(R.layout.dialog_add_follow_note);
			mNoteView.findViewById(R.id.submit_follow_note).setOnClickListener(
					this);
			mNoteEdit = (EditText) mNoteView.findViewById(R.id.note_edit);
			((TextView) mNoteView.findViewById(R.id.follow_note_prompt))
					.setText(followContentHint());
			builder.setView(mNoteView);
			mDialog = builder.create();
			// Neither the back key nor an outside touch closes the dialog; only onClick after a
			// successful submit dismisses it.
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(false);
			mDialog.show();
		}
	}

	public void setSubmitViewEnable(boolean enable) {
		// INVISIBLE keeps the hidden views' space, so the progress view appears without the layout
		// collapsing.
		int noteAreaVisibility = enable ? View.VISIBLE : View.INVISIBLE;
		int progressbarVisbility = enable ? View.GONE : View.VISIBLE;
		mNoteView.findViewById(R.id.note_desc).setVisibility(
				noteAreaVisibility);
		mNoteView.findViewById(R.id.submit_follow_note).setVisibility(
				noteAreaVisibility);
		mNoteView.findViewById(R.id.follow_note_prompt).setVisibility(
				noteAreaVisibility);
		mNoteView.findViewById(R.id.note_submitting).setVisibility(
				progressbarVisbility);
		mNoteEdit.setEnabled(enable);

		// For either value of enable, the EditText is replaced by a read-only TextView that shows
		// its current text.
		mNoteView.findViewById(R.id.note_edit_textview).setVisibility(
				View.VISIBLE);
		TextView mText = (TextView) mNoteView
				.findViewById(R.id.note_edit_textview);
		mText.setText(mNoteEdit.getText().toString());

		mNoteEdit.setVisibility(View.GONE);

	}

	public void followSubmitSuccess() {
		mSubmitSuccess = true;
		mNoteView.findViewById(R.id.note_submitting).setVisibility(View.GONE);
		// Relabels the submit button to OK; the next click finds mSubmitSuccess set and dismisses
		// the dialog.
		mNoteView.findViewById(R.id.note_submitted)
				.setVisibility(View.VISIBLE);
		mNoteView.findViewById(R.id.submit_follow_note).setVisibility(
				View.VISIBLE);
		((TextView) mNoteView.findViewById(R.id.submit_follow_note))
				.setText(R.string.okey);
	}

	public void doSubmit(final String content) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message uiMsg = new Message();
				try {
					// "house" is matched case-sensitively and "client" case-insensitively; any
					// other cat sends nothing but still reports success.
					if (mFollowInfo.optString("cat").equals("house")) {
						EallApplication.getInstance()
								.getApi()
								.addHouseFollow(
										mFollowInfo.optString("type"),
										mFollowInfo.optString("id"),
										mFollowInfo.optString("fid"), "隐号通话",
										content);
					} else if (mFollowInfo.optString("cat").equalsIgnoreCase(
							"client")) {
						EallApplication.getInstance()
								.getApi()
								.addClientFollow(
										mFollowInfo.optString("type"),
										mFollowInfo.optString("id"),
										mFollowInfo.optString("fid"), "隐号通话",
										content);
					}
					uiMsg.what = 1;
				} catch (Exception e) {
					uiMsg.what = -1;
					uiMsg.obj = e.getMessage();
				} finally {
					// Posting from finally means the UI gets a result on every path, so the form
					// is not left locked.
					mHandler.sendMessage(uiMsg);
				}
			}
		}).start();

	}

	private String followContentHint() {
		String type = mFollowInfo.optString("type");
		String appellation;
		if (mFollowInfo.optString("cat").equals("house")) {
			// A type of "rent" picks the rent wording; any other value picks sale.
			String typeDesc = mActivity.getString(type.equals("rent") ? R.string.rent2
					: R.string.sale2);
			// A field that reads as the text "null" is replaced by an empty string, so the hint
			// shows nothing in its place.
			appellation = String.format(mActivity
					.getString(R.string.follow_house_app), "null"
					.equals(mFollowInfo.optString("community")) ? "" : mFollowInfo
					.optString("community"), "null"
					.equals(mFollowInfo.optString("building_num")) ? ""
					: mFollowInfo.optString("building_num"), typeDesc,
					mFollowInfo.optString("owner"));
		} else {
			String typeDesc = mActivity.getString(type.equals("rent") ? R.string.rentc
					: R.string.salec);
			appellation = String.format(mActivity
					.getString(R.string.follow_client_app), typeDesc,
					mFollowInfo.optString("name"));
		}
		return String.format(mActivity.getString(R.string.follow_content_format),
				appellation);

	}

	private void commitFollow() {
		if (mNoteEdit.getText() != null) {
			// Whitespace-only input counts as empty and only raises a toast, leaving the form
			// editable.
			String content = mNoteEdit.getText().toString().trim();
			if (content.length() == 0) {
				TipTool.onCreateToastDialog(mActivity, mActivity
						.getString(R.string.follow_need_input));
			} else {
				setSubmitViewEnable(false);
				doSubmit(content);
			}
		} else {
			TipTool.onCreateToastDialog(mActivity, mActivity
					.getString(R.string.follow_need_input));
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing the static flag and the follow info lets the next showDialog call present a new
		// dialog.
		if (mSubmitSuccess) {
			mDialog.dismiss();
			mDialog = null;
			mSubmitSuccess = false;
			mPresented = false;
			mFollowInfo = null;
		} else {
			commitFollow();
		}
	}

}
