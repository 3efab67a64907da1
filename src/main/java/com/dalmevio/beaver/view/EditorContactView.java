/*
 * Shows a titled contact field whose text is filled by a member-picking activity. A click on the
 * row starts that activity for result with request code 600, and onActivityResult writes the
 * returned "newmembers" extra into the content view. getResult returns null, so this view submits
 * no pair of its own.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.EditorElement;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.ui.activity.EALLPickMemberActivity;

import org.apache.http.NameValuePair;
import org.holoeverywhere.widget.TextView;

/**
 * 
 * 功能描述：联系人<br>
 * 
 */
public class EditorContactView extends BaseEditorView<EditorElement> implements
		View.OnClickListener {
	private static final int PICK_CONTACTS = 600;
	private TextView tvTitle;
	private TextView tvContent;

	public EditorContactView(Activity context, EditorElement t) {
		super(context, t);
	}

	@Override
	public boolean invalide() {
		// Answers false in every case, whatever the content holds.
		return false;
	}

	@Override
	protected int getLayoutResource() {

		return R.layout.et_multiselect;
	}

	@Override
	protected void createViewContainer(View rootView) {
		tvTitle = (TextView) rootView.findViewById(R.id.et_title);
		tvContent = (TextView) rootView.findViewById(R.id.et_content);

		tvTitle.setText(mElement.getName());
		rootView.setOnClickListener(this);
	}

	@Override
	protected NameValuePair[] getResult() {
		return null;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(mContext, EALLPickMemberActivity.class);
		mContext.startActivityForResult(intent, PICK_CONTACTS);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		switch (requestCode) {
		case PICK_CONTACTS:
			// Only result code 1 is handled; any other result or request code leaves the text as
			// it was.
			if (resultCode == 1) {
				EALLUserHelper.getUserHelper(mContext).getContactNames(
						data.getStringExtra("newmembers"));
				tvContent.setText(data.getStringExtra("newmembers"));
			}
			break;
		}
	}

	@Override
	public void setFocuse(boolean flag) {

	}

	@Override
	public boolean isChange() {
		// Unchanged means the shown text equals the current value, or is empty when there is no
		// current value.
		if (mElement.getCurrent_value() != null) {
			return mElement.getCurrent_value().equals(tvContent.getText().toString());
		} else {
			return "".equals(tvContent.getText().toString());
		}
	}
}
