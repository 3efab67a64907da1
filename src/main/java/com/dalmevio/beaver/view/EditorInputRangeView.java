/*
 * Edits a range as two text fields stored together as one "low-high" string under the element id.
 * createViewContainer sets the title and unit, applies the element's input type to both fields and
 * fills them from the saved value. invalide checks the required flag, the element's regex and the
 * order of the two values; getResult joins the fields, and isChange compares that join with the
 * saved value.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.InputTypeTransfor;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.EditorInputElement;

import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;

public class EditorInputRangeView extends BaseEditorView<EditorInputElement> {

	private EditText eText1;
	private EditText eText2;

	public EditorInputRangeView(Activity context, EditorInputElement element) {
		super(context, element);
	}

	@Override
	protected int getLayoutResource() {

		return R.layout.et_inputrange;
	}

	@Override
	protected void createViewContainer(View rootView) {
		TextView tv_title = (TextView) rootView.findViewById(R.id.et_title);
		tv_title.setText(mElement.getName());
		TextView tv_unit = (TextView) rootView.findViewById(R.id.et_unit);
		tv_unit.setText(mElement.getDesc());
		eText1 = (EditText) rootView.findViewById(R.id.et_text1);
		eText2 = (EditText) rootView.findViewById(R.id.et_text2);
		InputTypeTransfor.setInputType(eText1, mElement.getInput_type());
		InputTypeTransfor.setInputType(eText2, mElement.getInput_type());
		setDefaultValue();
	}

	/**
	 * Only values containing "-" are split. "5-10" fills both fields, "5-" loses the trailing
	 * empty part and fills only the first, and "-10" leaves the first empty. Three or more parts
	 * leave both fields blank.
	 */
	private void setDefaultValue() {
		String current_value = mElement.getCurrent_value();
		if(current_value ==null||"".equals(current_value)||!current_value.contains("-")){
			return;
		}
		String[] split = current_value.split("-");
		if(split.length ==2){
			eText1.setText(split[0]);
			eText2.setText(split[1]);
		}
		else if (split.length ==1) {
			eText1.setText(split[0]);
		}
	}

	/**
	 * When required, one blank field is still accepted. With a regex present, each non-blank field
	 * must match it in full, and when both are filled a start above the end fails; for example 10
	 * then 5 shows the order tip.
	 */
	@Override
	public boolean invalide() {
		String text1 = eText1.getText().toString();
		String text2 = eText2.getText().toString();
		if (mElement.isRequired() && text1.trim().equals("") && text2.trim().equals("")) {
			TipTool.onCreateToastDialog(mContext, "请输入" + mElement.getName());
			return false;
		} else {
			if (mElement.getReg() != null) {
				if ((!text1.trim().equals("")&&!Pattern.matches(mElement.getReg(), eText1.getText()))||(!text2.trim().equals("")&&!Pattern.matches(mElement.getReg(), eText2.getText()))) {
					TipTool.onCreateToastDialog(mContext,
							mElement.getName() + "格式错误");
					return false;
				} else {
					if (!"".equals(text1.trim()) && !"".equals(text2.trim())) {
						// A value that does not parse as a number is swallowed here, so the order
						// check is skipped and the input passes.
						try {
							double start = Double.valueOf(text1.trim());
							double end = Double.valueOf(text2.trim());
							if (start > end) {
								TipTool.onCreateToastDialog(mContext,
										mElement.getName()
												+ "不应该是从" + start + mElement.getDesc() + "到" + end
												+ mElement.getDesc());
								return false;
							}
						} catch (Exception e) {

						}
					}

				}
			}
			// 到此 数据正确的情况
			return true;
		}
	}

	@Override
	public NameValuePair[] getResult() {
		// Both fields empty give "-", and "5" with an empty second field gives "5-".
		return new NameValuePair[] { new BasicNameValuePair(mElement
				.getId(), eText1.getText() + "-" + eText2.getText()) };
	}

	/**
	 * Focusable follows the flag, and onFocusChange shows or hides the keyboard 100 ms later.
	 */
	@Override
	public void setFocuse(boolean flag) {
		eText1.setFocusable(flag);
		if (flag) {
			eText1.requestFocus();
		}
		onFocusChange(eText1, flag);

	}

	/**
	 * After a 100 ms delay, gaining focus toggles the soft input and losing it hides the keyboard
	 * for the field's window.
	 */
	private void onFocusChange(final EditText editText, final boolean hasFocus) {

		if (editText != null) {
			editText.postDelayed(new Runnable() {
				@Override
				public void run() {

					InputMethodManager imm = (InputMethodManager) editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (hasFocus) {
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						imm.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);// 强制隐藏键盘
					}
				}
			}, 100);
		}
	}
	/**
	 * True means unchanged: the joined text equals the saved value, or, when there is no saved
	 * value, both fields are empty so the join is "-".
	 */
	@Override
	public boolean isChange() {
		if (mElement.getCurrent_value() != null) {
			if (!mElement.getCurrent_value().equals(
					eText1.getText() + "-" + eText2.getText())) {
				return false;
			}
		} else {
			if (!"-".equals(eText1.getText() + "-" + eText2.getText())) {
				return false;
			}
		}
		return true;

	}
}
