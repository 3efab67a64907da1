/*
 * Builds a form row that pairs a free-text field with a spinner of units. Both are seeded from the
 * element's current value, which has the form "text;unit". createViewContainer must call
 * getSelection before the adapter reads the element's values, because getSelection may add an
 * unlisted unit to them. getResult joins the trimmed text and the chosen unit with ";", or sends
 * only the text while the spinner shows "请选择". A tap on the unit label or setFocuse moves focus to
 * the text field, and the soft keyboard changes 100 ms later.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.SpinnerAdapterHelper;
import com.dalmevio.beaver.util.InputTypeTransfor;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.EditorInputSelectElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.TextView;

/**
 * 输入加列表
 */
public class EditorInputSelectView extends BaseEditorView<EditorInputSelectElement> implements View.OnClickListener {
    private Spinner spinner;
    private EditText eText;

    public EditorInputSelectView(Activity context, EditorInputSelectElement e) {
        super(context, e);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.et_inputselect;
    }

    @Override
    protected void createViewContainer(View rootView) {
        TextView tv_title = (TextView) rootView.findViewById(R.id.et_title);
        if (mElement.getName() != null && !"".equals(mElement.getName())) {
            tv_title.setText(mElement.getName());
        } else {
            tv_title.setVisibility(View.GONE);
        }
        TextView tv_unit = (TextView) rootView.findViewById(R.id.et_unit);
        if (mElement.getDesc() != null && !"".equals(mElement.getDesc())) {
            tv_unit.setText(mElement.getDesc());
            tv_unit.setOnClickListener(this);
        } else {
            tv_unit.setVisibility(View.GONE);
        }
        eText = (EditText) rootView.findViewById(R.id.et_text);
        InputTypeTransfor.setInputType(eText, mElement.getInput_type());
        if(mElement.getPlaceholder()!=null){
            eText.setHint(mElement.getPlaceholder());
        }
        spinner = (Spinner) rootView.findViewById(R.id.sp_unit);
        // Computed before the adapter is built, because getSelection may add the stored unit to
        // the element's values and the list below must include it.
        int selection = getSelection();
        SpinnerAdapterHelper<String> mAdapter = new SpinnerAdapterHelper<String>(rootView.getContext(), R.layout.simple_list_item, new ArrayList<String>(Arrays.asList(mElement.getValues())));
        mAdapter.setDropDownViewResource(R.layout.simple_list_dropdown_item);
        mAdapter.setDefault("请选择");
        spinner.setAdapter(mAdapter);
        spinner.setSelection(selection);
        String currentValue = mElement.getCurrent_value();
        if (currentValue != null) {
            String result = "";
            try {
                // Index 0 of the split is the text part. ";" splits to an empty array, so the
                // catch leaves result as "" and the field is cleared.
                result = currentValue.split(";")[0];
            } catch (Exception e) {
            }
            eText.setText(result);
        }
    }

    /**
     * Finds the spinner position for the unit stored after ";", one past its index in values; 0
     * means no unit. Example: "12;kg" with values {"g","kg"} finds kg at index 1 and returns 2. A
     * unit that is not listed is added through StringUtils.appendElement, and 1 is returned. "12"
     * and "12;" both split to a single part, so split[1] throws, the catch leaves current_v null
     * and 0 is returned.
     */
    private int getSelection() {
        String current_value = mElement.getCurrent_value();
        String[] values = mElement.getValues();
        if (current_value != null && !current_value.equals("") && !current_value.equals(";") && values != null) {
            String[] split = current_value.split(";");
            String current_v = null;
            try {
                current_v = split[1];
            } catch (Exception e) {
            }
            if (current_v != null && !"".equals(current_v)) {
                int length = values.length;
                for (int j = 0; j < length; j++)
                    if (current_v.equals(values[j]))
                        return j + 1;
                mElement.setValues(StringUtils.appendElement(values, current_v, String.class));
                return 1;
            }
        }
        return 0;
    }

    /**
     * Checks only required elements. Blank text after trimming fails. Otherwise a non-null reg
     * must match the whole untrimmed text. Each failure shows a toast and returns false.
     */
    @Override
    public boolean invalide() {
        String result = eText.getText().toString();
        if (mElement.isRequired()) {
            if (result.trim().equals("")) {
                TipTool.onCreateToastDialog(mContext, "请输入" + mElement.getName());
                return false;
            } else if (mElement.getReg() != null) {
                if (!Pattern.matches(mElement.getReg(), eText.getText())) {
                    TipTool.onCreateToastDialog(mContext, mElement.getName() + "格式错误");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public NameValuePair[] getResult() {
        // While the spinner shows "请选择", only the untrimmed text is sent. Otherwise text " 12 "
        // with unit "kg" is sent as "12;kg".
        if ("请选择".equals(spinner.getSelectedItem().toString()))
            return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), eText.getText().toString())};
        else
            return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), eText.getText().toString().trim() + ";" + spinner.getSelectedItem().toString())};
    }

    /**
     * Tapping the unit label focuses the text field with the cursor at the start.
     */
    @Override
    public void onClick(View v) {
        eText.requestFocus();
        eText.setSelection(0);
    }

    @Override
    public void setFocuse(boolean flag) {
        // Focusability is set before requestFocus, which cannot succeed on a view that is not
        // focusable.
        eText.setFocusable(flag);
        if (flag)
            eText.requestFocus();
        onFocusChange(eText, flag);
    }

    /**
     * Posts the keyboard change 100 ms later on the field's queue, so it runs after the focus
     * request in setFocuse. True toggles the soft input and false hides it for the field's window.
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
     * Returns true while the widgets still match the current value. The comparison rebuilds the
     * value as the trimmed text plus ";" plus the unit, with nothing after ";" when "请选择" is
     * shown. Example: current "12;kg", text " 12 " and unit "kg" give true. With no current value,
     * it returns true only when "请选择" is shown and the text is blank.
     */
    @Override
    public boolean isChange() {
        if (mElement.getCurrent_value() != null) {
            if ("请选择".equals(spinner.getSelectedItem().toString())) {
                if (!mElement.getCurrent_value().equals(eText.getText().toString().trim() + ";"))
                    return false;
            } else {
                if (!mElement.getCurrent_value().equals(eText.getText().toString().trim() + ";" + spinner.getSelectedItem().toString()))
                    return false;
            }
        } else if (!"请选择".equals(spinner.getSelectedItem().toString()) || !"".equals(eText.getText().toString().trim()))
            return false;
        return true;
    }
}
