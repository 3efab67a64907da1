/*
 * Shows a full-screen dialog where the user writes a self-introduction and passes the trimmed text
 * to a listener on save. The constructor inflates the layout, binds the views and sizes the
 * window, so the fields are ready before any other call. setDefaultValue must come before
 * showSelfDialog for its text to be shown. A listener must be set before save is tapped, because
 * saveOperation calls it directly.
 */
package com.dalmevio.beaver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.IsNullOrEmpty;

public class SelfIntroduceDialog extends Dialog {

    private LayoutInflater layoutInflater;
    private View convertView;
    private SelfIntroduceDialog dialog;
    private Context mContext;
    private OnUpdateIntroduceListener listener;
    /**
     * Text shown on the next showSelfDialog; a null or empty value leaves the field as it was.
     */
    private String info;

    @InjectView(R.id.et_introduce)
    EditText mEtIntroduce;
    @InjectView(R.id.btn_save)
    Button   mBtnSave;
    @InjectView(R.id.iv_close)
    ImageView mIvClose;
    @InjectView(R.id.ll_et_content)
    LinearLayout llEtContent;

    public SelfIntroduceDialog(Context context) {
        super(context, R.style.dialog);
        initSetting(context);
    }

    public void setDefaultValue(String value) {
        info = value;
    }

    private void initSetting(Context context) {
        dialog = this;
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        // getConvertView inflates and injects before the content is set, so the @InjectView fields
        // are usable right after construction.
        setContentView(getConvertView());
        setCanceledOnTouchOutside(true);
        initLayoutParams();
    }

    public void setOnUpdateIntroduceListener(OnUpdateIntroduceListener listener) {
        this.listener = listener;
    }

    private void initLayoutParams() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A factor of 1.0 sizes the window to the full display width and height in pixels.
        params.width = (int) (1.0 * dm.widthPixels);
        params.height = (int) (1.0 * dm.heightPixels);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }

    private View getConvertView() {
        convertView = layoutInflater.inflate(R.layout.dialog_self_introduce, null);
        ButterKnife.inject(this, convertView);
        return convertView;
    }

    public void showSelfDialog() {
        // Calling this while the dialog is showing does nothing. Because the dialog is reused,
        // earlier text stays in the field unless info replaces it.
        if (dialog != null && !dialog.isShowing()) {
            if (!IsNullOrEmpty.isEmpty(info)) {
                mEtIntroduce.setText(info);
            }
            show();
        }
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @OnClick(R.id.iv_close)
    public void closeOperation() {
        close();
    }

    @OnClick(R.id.btn_save)
    public void saveOperation() {
        // Saving does not dismiss the dialog. The listener gets the text with outer whitespace
        // removed, so "  hi " arrives as "hi".
        listener.onUpdateIntroduceListener(mEtIntroduce.getText().toString().trim());
    }

    @OnClick(R.id.ll_et_content)
    public void showSoftKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mEtIntroduce.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 asks for the keyboard for the EditText with no extra options.
        inputManager.showSoftInput(mEtIntroduce, 0);
    }

    public interface OnUpdateIntroduceListener {
        /**
         * 完成个人介绍的编写
         */
        void onUpdateIntroduceListener(String info);
    }
}
