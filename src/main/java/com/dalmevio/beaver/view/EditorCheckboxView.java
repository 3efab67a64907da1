/*
 * Edits a yes/no field with a titled checkbox and reports it as the element id mapped to "1" or
 * "0". isChosen mirrors the checkbox through the change listener, and getResult reads that field
 * rather than the widget.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.EditorElement;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditorCheckboxView extends BaseEditorView<EditorElement> implements
		CompoundButton.OnCheckedChangeListener {
	private CheckBox mCheckBox;
	private boolean isChosen;

	public EditorCheckboxView(Activity context, EditorElement t) {
		super(context, t);
		mContext = context;
	}

	@Override
	protected int getLayoutResource() {

		return R.layout.et_checkbox;
	}

	@Override
	protected void createViewContainer(View rootView) {
		// 填充标题
		TextView tv_title = (TextView) rootView.findViewById(R.id.et_title);
		tv_title.setText(mElement.getName());
		// 填充值
		mCheckBox = (CheckBox) rootView.findViewById(R.id.et_checkbox);
		// The listener is attached before the initial setChecked. That way, pre-checking from a
		// current value of "1" also sets isChosen to true; in the reverse order isChosen would
		// stay false and "0" would be submitted.
		mCheckBox.setOnCheckedChangeListener(this);
		if (mElement.getCurrent_value() != null && !"".equals(mElement.getCurrent_value())
				&& mElement.getCurrent_value().equals("1")) {
			mCheckBox.setChecked(true);
		}
	}

	@Override
	public NameValuePair[] getResult() {

		return new NameValuePair[] {
				new BasicNameValuePair(mElement.getId(), String
						.valueOf(isChosen == true ? 1 : 0)), };
	}

	@Override
	public boolean invalide() {

		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton cbutton, boolean ischecked) {
		isChosen = ischecked;
	}

	@Override
	public void setFocuse(boolean flag) {
		if (mCheckBox != null) {
			if (flag) {
				mCheckBox.requestFocus();
			}
		}

	}

	@Override
	public boolean isChange() {
		if (mElement.getCurrent_value() != null) {
			// Returns true when the box matches the stored value, for example "1" and checked.
			// With no stored value, only an unchecked box counts as unchanged.
			if (!mElement.getCurrent_value().equals(mCheckBox.isChecked() ? "1" : "0")) {
				return false;
			}
		} else {
			if (mCheckBox.isChecked()) {
				return false;
			}
		}
		return true;
	}
}
