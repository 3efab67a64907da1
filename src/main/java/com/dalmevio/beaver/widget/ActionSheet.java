/*
 * A Builder fills the sheet's fields and shows it through a FragmentManager. onCreateDialog then
 * turns the titles into a vertical column of buttons in a title-less dialog pinned to the bottom,
 * and all clicks go through one listener keyed by each button's tag. isCancel starts true and is
 * cleared only by a non-cancel click, so onDismiss also reports a cancel when the sheet is closed
 * by back or by an outside touch.
 */
package com.dalmevio.beaver.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 从底部弹出的一列按钮，最后一个是取消按钮。点其他按钮回调 onOtherButtonClick(序号)；
 * 关闭时回调 onDismiss，isCancel 表示没有点其他按钮。
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelTitle;
    /**
     * Empty by default, so the sheet still shows a lone cancel button if no titles are set.
     */
    private String[] otherTitles = {};
    private ActionSheetListener listener;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager manager) {
        return new Builder(manager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles and the caller's listener live only in fields, so a sheet restored after the
        // activity is recreated has neither and closes.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        // The loop runs one step past the last title. With titles {"A","B"}, indices 0 and 1 get A
        // and B and index 2 gets cancelTitle, so the cancel button is always last and its tag
        // equals otherTitles.length.
        for (int i = 0; i <= otherTitles.length; i++) {
            Button button = new Button(getActivity());
            button.setText(i < otherTitles.length ? otherTitles[i] : cancelTitle);
            button.setTag(i);
            button.setOnClickListener(this);
            panel.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The tag set in onCreateDialog is the button index. Any index not below
        // otherTitles.length is the cancel button, which calls no listener and leaves isCancel
        // true.
        int index = (Integer) v.getTag();
        if (index < otherTitles.length) {
            isCancel = false;
            if (listener != null) {
                listener.onOtherButtonClick(this, index);
            }
        }
        // Dismissing after the callback means onDismiss runs with isCancel already false for a
        // chosen option.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager manager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(manager, "actionSheet");
            return sheet;
        }
    }
}
