/*
 * Shows a tappable row listing the chosen entries of a multi-select, and opens a checkbox dialog
 * over the items and choice arrays. createViewContainer parses the current value into those
 * arrays. The dialog changes choice in place, and the positive button rewrites the row text from
 * both arrays. getResult, invalide and isChange read only the row text, where the
 * R.string.please_choose prompt marks an empty choice. setFocuse with true opens the dialog
 * directly.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.EditorMutilSelecterElement;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 多选列表
 */
public class EditorMutilSelectView extends BaseEditorView<EditorMutilSelecterElement> implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Dialog entries. They can grow beyond the element's values when the current value names
     * entries that are not listed.
     */
    private String[] items;
    /**
     * Checked state for each entry in items, kept at the same length and in the same order.
     */
    private boolean[] choice;
    private TextView multiText;
    /**
     * The activity passed in, kept for building the dialog and reading string resources.
     */
    private Context context;

    public EditorMutilSelectView(Activity context, EditorMutilSelecterElement e) {
        super(context, e);
        this.context = context;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.et_multiselect;
    }

    @Override
    protected void createViewContainer(View rootView) {
        TextView tv_title = (TextView) rootView.findViewById(R.id.et_title);
        tv_title.setText(mElement.getName());
        multiText = (TextView) rootView.findViewById(R.id.et_content);
        rootView.setOnClickListener(this);
        items = mElement.getValues();
        int itemsLength = items != null ? items.length : 0;
        choice = new boolean[itemsLength];
        if (mElement.getCurrent_value() != null && !"".equals(mElement.getCurrent_value())) {
            String current_value = mElement.getCurrent_value();
            // Drops one trailing ';' so the displayed text does not end with a separator.
            if (current_value.lastIndexOf(';') == current_value.length() - 1)
                current_value = current_value.substring(0, current_value.length() - 1).toString();
            // Every space is removed and each ";" becomes "; ", so "a;  c" is shown as "a; c".
            // Entries are matched below in this space-free form.
            multiText.setText(current_value.replaceAll(" ", "").replaceAll(";", "; "));
            String[] strings = current_value.replaceAll(" ", "").split(";");
            for (String element : strings) {
                if (element != null && !"".equals(element)) {
                    element = element.trim();
                    // With no configured items, the parsed entries become the items, all checked.
                    // The loop then stops, because the whole list was taken at once.
                    if (itemsLength == 0) {
                        if (choice.length == 0) {
                            choice = new boolean[strings.length];
                            fillBoolean(choice, true);
                            mElement.setValues(strings);
                            items = strings;
                            break;
                        }
                    } else {
                        // Example: "a; c" with items {"a","b"} checks "a". "c" is not listed, so
                        // it is put in front, giving items {"c","a","b"} and choice
                        // {true,true,false}. Later lookups search the grown array, so indices stay
                        // aligned.
                        int index = index(items, element);
                        if (index != -1)
                            choice[index] = true;
                        else {
                            items = insertFirst(items, element);
                            choice = insertFirst(choice, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new array one longer, with element at index 0 and the old entries shifted up by
     * one. The input array is not modified.
     */
    private boolean[] insertFirst(boolean[] arrays, boolean element) {
        int length = arrays.length;
        boolean[] result = new boolean[length + 1];
        result[0] = element;
        for (int i = 0; i < length; i++)
            result[i + 1] = arrays[i];
        return result;
    }

    private String[] insertFirst(String[] arrays, String element) {
        int length = arrays.length;
        String[] result = new String[length + 1];
        result[0] = element;
        for (int i = 0; i < length; i++)
            result[i + 1] = arrays[i];
        return result;

    }

    /**
     * Linear search returning the first index whose non-null entry equals element, or -1 when
     * there is none.
     */
    private int index(String[] arrays, String element) {
        int index = -1;
        int length = arrays.length;
        for (int i = 0; i < length; i++) {
            String string = arrays[i];
            if (string != null) {
                if (string.equals(element)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void fillBoolean(boolean[] booleans, boolean flag) {
        int length = booleans.length;
        for (int i = 0; i < length; i++)
            booleans[i] = flag;
    }

    @Override
    public NameValuePair[] getResult() {
        // Text containing the prompt means nothing was chosen, so an empty value is sent.
        // Otherwise the displayed "; "-joined list is sent.
        if (!multiText.getText().toString().contains(context.getString(R.string.please_choose)))
            return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), multiText.getText().toString())};
        return new NameValuePair[]{new BasicNameValuePair(mElement.getId(), "")};
    }

    @Override
    public boolean invalide() {
        if (mElement.isRequired()) {
            // Required elements fail on blank text or on text that contains the prompt.
            if (multiText.getText().toString().trim().equals("") || multiText.getText().toString().contains(context.getString(R.string.please_choose))) {
                TipTool.onCreateToastDialog(mContext, "请选择" + mElement.getName());
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The dialog writes each toggle into choice itself, so the listener has no body and the
        // positive button reads choice afterwards. No dialog opens while items or choice is null.
        if (items != null && choice != null)
            new AlertDialog.Builder(context).setCancelable(true).setTitle(context.getString(R.string.please_choose)).setMultiChoiceItems(items, choice, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            }).setPositiveButton("确定", this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (items != null && choice != null) {
            // Joins the checked items in list order with "; ", so "c" and "a" checked in
            // {"c","a","b"} give "c; a". When nothing is checked, the prompt is shown instead.
            String selectedStr = "";
            for (int i = 0; i < items.length; i++) {
                if (choice[i]) {
                    if ("".equals(selectedStr))
                        selectedStr = items[i]; //获取选中的项
                    else
                        selectedStr += "; " + items[i];
                }
            }
            if (!"".equals(selectedStr))
                multiText.setText(selectedStr);
            else
                multiText.setText(context.getString(R.string.please_choose));
            dialog.dismiss();
        }
    }

    @Override
    public void setFocuse(boolean flag) {
        multiText.setFocusable(flag);
        if (flag) {
            multiText.requestFocus();
            // Opens the dialog straight away; this click handler ignores its view argument.
            onClick(null);
        }
    }

    @Override
    public boolean isChange() {
        // Returns true when the row text equals the current value, or when it shows "请选择" while
        // the current value is empty. With no current value, it returns true only for "请选择" or
        // empty text.
        if (mElement.getCurrent_value() != null) {
            if ("请选择".equals(multiText.getText().toString())) {
                if (!mElement.getCurrent_value().equals(""))
                    return false;
            } else {
                if (!mElement.getCurrent_value().equals(multiText.getText().toString()))
                    return false;
            }
        } else if (!"请选择".equals(multiText.getText().toString()) && !"".equals(multiText.getText().toString()))
            return false;
        return true;
    }
}
