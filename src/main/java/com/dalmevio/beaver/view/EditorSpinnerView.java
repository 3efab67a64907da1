/*
 * Builds a dropdown row of the element's values behind a "请选择" default, preselected from the
 * current value. Choosing the entry equal to the element's match calls mBridge.setVisiable with
 * the element's display and true; any other entry passes false. getResult sends the chosen entry,
 * or an empty value while the default is shown. Touching the spinner hides the keyboard, and
 * setFocuse with true opens the dropdown after 300 ms.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.EditorSpinnerAdapter;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.EditorSpinnerElement;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.Spinner;

public class EditorSpinnerView extends BaseEditorView<EditorSpinnerElement> implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
    private Spinner spinner;

    public EditorSpinnerView(Activity context, EditorSpinnerElement e) {
        super(context, e);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.et_spinner;
    }

    @Override
    protected void createViewContainer(View rootView) {
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        // Called before the adapter reads the element's values, because an unlisted current value
        // is added to them here.
        int selection = getSelection();
        EditorSpinnerAdapter mAdapter = new EditorSpinnerAdapter(mContext, R.layout.spinner_item_right, new ArrayList<String>(Arrays.asList(mElement.getValues())), R.string.add_follow);
        mAdapter.setTitleText(mElement.getName());
        mAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        mAdapter.setDefaultText("请选择");
        spinner.setAdapter(mAdapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(selection);
        spinner.setOnTouchListener(this);
    }

    /**
     * Returns the spinner position for the whole current value, one past its index in values, so
     * "B" in {"A","B"} gives 2. A value that is not listed is added through
     * StringUtils.appendElement, and 1 is returned. It returns 0 when the value is null or empty,
     * or when values is null.
     */
    private int getSelection() {
        String current_value = mElement.getCurrent_value();
        String[] values = mElement.getValues();
        if (current_value != null && !"".equals(current_value) && values != null) {
            int length = values.length;
            for (int i = 0; i < length; i++) {
                if (current_value.equals(values[i]))
                    return i + 1;
            }
            mElement.setValues(StringUtils.appendElement(values, current_value, String.class));
            return 1;
        }
        return 0;
    }

    @Override
    public NameValuePair[] getResult() {
        if ("请选择".equals(spinner.getSelectedItem().toString()))
            return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), "")};
        else
            return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), spinner.getSelectedItem().toString())};
    }

    @Override
    public boolean invalide() {
        if (mElement.isRequired()) {
            if ("请选择".equals(spinner.getSelectedItem().toString())) {
                TipTool.onCreateToastDialog(mContext, "请选择" + mElement.getName());
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing without mBridge or a display. The selected item is read from the spinner,
        // not from position.
        if (mBridge == null || mElement.getDisplay() == null)
            return;
        String selectItemString = (String) spinner.getSelectedItem();
        // The comparison is exact, so a null item or "请选择" passes false to setVisiable.
        if (selectItemString != null && selectItemString.equals(mElement.getMatch()))
            mBridge.setVisiable(mElement.getDisplay(), true);
        else
            mBridge.setVisiable(mElement.getDisplay(), false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Hides the keyboard on press and returns false, so the spinner still handles the touch
     * itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KeyBoardUtil.hideKeyboard(mContext);
                break;
        }
        return false;
    }

    @Override
    public void setFocuse(boolean flag) {
        // True opens the dropdown 300 ms later through performClick; false leaves the spinner
        // untouched.
        if (flag)
            spinner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.performClick();
                }
            }, 300);
    }

    @Override
    public boolean isChange() {
        // Returns true when the selection matches the current value, where "请选择" matches only an
        // empty current value. With no current value, it returns true only while "请选择" is shown.
        if (mElement.getCurrent_value() != null) {
            if ("请选择".equals(spinner.getSelectedItem().toString())) {
                if (!mElement.getCurrent_value().equals(""))
                    return false;
            } else {
                if (!mElement.getCurrent_value().equals(spinner.getSelectedItem().toString()))
                    return false;
            }
        } else if (!"请选择".equals(spinner.getSelectedItem().toString()))
            return false;
        return true;
    }
}
