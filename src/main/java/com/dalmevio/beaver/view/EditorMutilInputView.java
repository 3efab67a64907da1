/*
 * Builds a multi-line text area whose hint is the element's name. Its line limit is the element's
 * row count when that count is positive, and it is seeded with a non-empty current value.
 * useCurrentValue can later reset the text to that value or clear it. getResult sends the text
 * unchanged under the element's id.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.EditorMutilInputElement;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.holoeverywhere.widget.EditText;

public class EditorMutilInputView extends BaseEditorView<EditorMutilInputElement> {
    private EditText editText;

    public EditorMutilInputView(Activity context, EditorMutilInputElement e) {
        super(context, e);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.et_mutilline_editor;
    }

    @Override
    protected void createViewContainer(View rootView) {
        editText = (EditText) rootView.findViewById(R.id.et_content);
        editText.setHint(mElement.getName());
        // A row count of zero or below leaves the layout's own line limit in place.
        if (mElement.getRow() > 0)
            editText.setMaxLines(mElement.getRow());
        if (mElement.getCurrent_value() != null && !"".equals(mElement.getCurrent_value()))
            editText.setText(mElement.getCurrent_value());
    }

    @Override
    public boolean invalide() {
        String result = editText.getText().toString();
        // Only required elements are checked, and only for blank text after trimming. There is no
        // reg test here.
        if (mElement.isRequired()) {
            if (result.trim().equals("")) {
                TipTool.onCreateToastDialog(mContext, "请输入" + mElement.getName());
                return false;
            }
        }
        return true;
    }

    @Override
    public NameValuePair[] getResult() {
        return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), editText.getText().toString())};
    }

    /**
     * Acts only after createViewContainer has set editText. The super call runs first; then the
     * text is set to the current value for true, or cleared for false.
     */
    @Override
    public void useCurrentValue(boolean flag) {
        if (editText != null) {
            super.useCurrentValue(flag);
            if (flag) {
                editText.setText(mElement.getCurrent_value());
            } else {
                editText.setText("");
            }
        }
    }

    @Override
    public void setFocuse(boolean flag) {
        // Focusability is set before requestFocus, which cannot succeed on a view that is not
        // focusable.
        editText.setFocusable(flag);
        if (flag)
            editText.requestFocus();
        onFocusChange(editText, flag);
    }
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
     * Returns true while the text exactly equals the current value. With no current value, it
     * returns true only when the text is empty, with no trimming, so a lone space counts as a
     * change.
     */
    @Override
    public boolean isChange() {
        if (mElement.getCurrent_value() != null) {
            if (!mElement.getCurrent_value().equals(editText.getText().toString()))
                return false;
        } else if (!"".equals(editText.getText().toString()))
            return false;
        return true;
    }
}
