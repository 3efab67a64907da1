/*
 * Builds a single-line text row with a title, a unit label and an input field seeded from the
 * element's current value. The row reports the raw text under the element's id. Tapping the unit
 * label, or calling setFocuse with true, focuses the field and shows the soft keyboard 100 ms
 * later; false hides the keyboard.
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

public class EditorInputView extends BaseEditorView<EditorInputElement> implements View.OnClickListener {
    private EditText eText;

    public EditorInputView(Activity context, EditorInputElement e) {
        super(context, e);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.et_inputtext;
    }

    @Override
    protected void createViewContainer(View rootView) {
        TextView tv_title = (TextView) rootView.findViewById(R.id.et_title);
        tv_title.setText(mElement.getName());
        TextView tv_unit = (TextView) rootView.findViewById(R.id.et_unit);
        tv_unit.setText(mElement.getDesc());
        tv_unit.setOnClickListener(this);
        eText = (EditText) rootView.findViewById(R.id.et_text);
        InputTypeTransfor.setInputType(eText, mElement.getInput_type());
        if(mElement.getPlaceholder()!=null){
            eText.setHint(mElement.getPlaceholder());
        }
        if (mElement.getCurrent_value() != null)
            eText.setText(mElement.getCurrent_value());
    }

    @Override
    public boolean invalide() {
        String result = eText.getText().toString();
        if (mElement.isRequired()) {
            // Picks the label used in the toasts: name first, then desc, then placeholder,
            // skipping any that is null or empty.
            String name = mElement.getName();
            if (name == null||"".equals(name))
                name = mElement.getDesc();
            if (name == null||"".equals(name))
                name = mElement.getPlaceholder();
            // Blank text after trimming fails first. Otherwise a non-null reg must match the whole
            // untrimmed text, not just a part of it.
            if (result.trim().equals("")) {
                TipTool.onCreateToastDialog(mContext, "请输入" + name);
                return false;
            } else if (mElement.getReg() != null) {
                if (!Pattern.matches(mElement.getReg(), eText.getText())) {
                    TipTool.onCreateToastDialog(mContext, name + "格式错误");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public NameValuePair[] getResult() {
        return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), eText.getText().toString())};
    }

    @Override
    public void onClick(View v) {
        // Moves the cursor to the end of the text before focusing, then asks for the keyboard.
        eText.setSelection(eText.getText().length());
        eText.requestFocus();
        onFocusChange(eText,true);
    }
    @Override
    public void setFocuse(boolean flag) {
        if (flag)
            eText.requestFocus();
        onFocusChange(eText,flag);
    }
    /**
     * Delays the keyboard change by 100 ms on the field's message queue so it follows the focus
     * request. True toggles the soft input and false hides it for the field's window.
     */
    private void onFocusChange(final EditText editText, final boolean hasFocus) {
        if (editText != null) {
            editText.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (hasFocus) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    }
    /**
     * Returns true while the text exactly equals the current value, with no trimming, so current
     * "abc" with text "abc " gives false. With no current value, it returns true only when the
     * text is blank after trimming.
     */
    @Override
    public boolean isChange() {
        if (mElement.getCurrent_value() != null) {
            if (!mElement.getCurrent_value().equals(eText.getText().toString()))
                return false;
        } else if (!"".equals(eText.getText().toString().trim()))
            return false;
        return true;
    }
}
