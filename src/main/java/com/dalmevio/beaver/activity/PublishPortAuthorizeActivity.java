/*
 * Collects an account name, a password and, when the server asks for one, a verification code, and
 * sends them through FilingControl to authorize a publishing port. The custom action-bar title
 * shows the "webName" extra. Its subtitle works as the submit button and its close icon leaves the
 * screen. When the intent carries an "id", the fields are prefilled from "account" and "password",
 * and that id is sent with "portId". The control reports back through authSuccessCallBack,
 * authFailedCallBack or needInputVerificationCode, each reading from mModel; the last stores
 * Auth_ID so a tap on the code image can request a fresh code.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.FilingControl;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发布外网
 */
public class PublishPortAuthorizeActivity extends BaseGrabActivity<FilingControl> implements View.OnClickListener {
    /**
     * initView binds these fields, and onCreate calls it before any listener or callback can touch
     * them.
     */
    private EditText et_username;
    private EditText et_password;
    /**
     * This row stays hidden until needInputVerificationCode shows it. Its visibility decides
     * whether a code is required and whether typed code text counts as a change.
     */
    private LinearLayout layout_verification;
    private EditText et_verification;
    private ImageView iv_verification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_port_authorize);
        initActionBar();
        initView();
        initListener();
    }

    /**
     * Replaces the default title and icon with the custom_title layout. The getSupportActionBar
     * result is used without a null check, so the theme must supply an action bar.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_title, null);
        final TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        final TextView mSubtitle = (TextView) mCustomView.findViewById(R.id.subtitle);
        mTitleTextView.setText(getIntent().getStringExtra("webName"));
        // The subtitle is wired to this activity's onClick, so tapping it submits the form through
        // gotoAuthorize.
        mSubtitle.setText("登录");
        ImageView closeButton = (ImageView) mCustomView.findViewById(R.id.iv_close);
        mSubtitle.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        layout_verification = (LinearLayout) findViewById(R.id.linearLayout_verification);
        et_verification = (EditText) findViewById(R.id.et_verification_code);
        iv_verification = (ImageView) findViewById(R.id.iv_verificationCode);

        //此时认为是编辑状态
        if (getIntent().getStringExtra("id") != null) {
            // Editing an existing authorization: the prefilled text also makes sthChanged report a
            // change.
            et_username.setText(getIntent().getStringExtra("account"));
            et_password.setText(getIntent().getStringExtra("password"));
        }
    }

    /**
     * Only the code image needs a listener here; the subtitle and close icon were wired in
     * initActionBar.
     */
    private void initListener() {
        iv_verification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // If any field holds non-blank text, the user is warned before discarding;
                // otherwise the screen closes at once.
                if (sthChanged()) {
                    TipDialog.onWarningDialog(this, "您确定要放弃添加么？");
                }else {
                    finish();
                }
                break;
            case R.id.subtitle:
                gotoAuthorize();
                break;
            case R.id.iv_verificationCode:
                // Auth_ID is set only by needInputVerificationCode, so a tap on the image does
                // nothing before the server has asked for a code.
                if (Auth_ID == null || "".equals(Auth_ID)) return;
                // A cancellable progress dialog covers the wait for the new code image.
                showCancelableDialog();
                mControl.refreshVerificationCode(Auth_ID);
                break;
            default:
                break;
        }
    }

    /**
     * 发起外网授权请求
     */
    private void gotoAuthorize() {
        // Validation stops at the first blank field and shows a toast: username, then password,
        // then the code only while its row is visible. Input is trimmed, so whitespace-only text
        // counts as empty.
        if ("".equals(et_username.getText().toString().trim())) {
            TipTool.onCreateToastDialog(this, "请填写用户名");
            return;
        }
        if ("".equals(et_password.getText().toString().trim())) {
            TipTool.onCreateToastDialog(this, "请填写密码");
            return;
        }
        if (layout_verification.getVisibility() == View.VISIBLE && "".equals(et_verification.getText().toString().trim())) {
            TipTool.onCreateToastDialog(this, "请填写验证码");
            return;
        }
        // Hides the keyboard and shows progress before sending.
        KeyBoardUtil.hideKeyboard(this);
        // The trimmed code is sent even when its row is hidden. The "id" extra is null for a new
        // authorization and non-null when editing.
        showCancelableDialog();
        //发送授权请求
        mControl.sendPortAuthorize(et_username.getText().toString().trim(), et_password.getText().toString().trim(), et_verification.getText().toString().trim(), getIntent().getStringExtra("portId"), getIntent().getStringExtra("id"));
    }

    /**
     * True when the user has typed anything: a non-blank username or password, or a non-blank code
     * while the code row is visible. For example, leftover code text in a hidden row does not
     * count.
     */
    private boolean sthChanged() {
        return !"".equals(et_username.getText().toString().trim()) ||
                !"".equals(et_password.getText().toString().trim()) ||
                ((layout_verification.getVisibility() == View.VISIBLE) && !"".equals(et_verification.getText().toString().trim()));

    }

    /**
     * Both come from the model's "auth_id" and "image_url" entries once a code is demanded;
     * Auth_ID is reused for each image refresh.
     */
    private String Auth_ID;
    private String ImageCode_Url;

    /**
     * 授权成功，提示成功，回传result_code并关闭Activity
     */
    public void authSuccessCallBack() {
        // RESULT_OK lets the caller tell a completed add from a plain close, which sets no result.
        TipTool.onCreateTip(this, "已成功添加");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 授权失败，按status提示错误
     */
    public void authFailedCallBack() {
        // "status" is read from the model and unboxed as an Integer. -3 shows the
        // wrong-username-or-password message, -2 the timeout message, and any other value the
        // generic retry message.
        int status = (Integer) mModel.get("status");
        String tip = "添加失败，请重试";
        if (status == -3) {
            tip = "用户名或密码错误";
        } else if (status == -2) {
            tip = "添加超时";
        }
        TipDialog.onOKDialog(this, tip);
    }

    /**
     * 授权失败需要验证码
     * 显示验证码
     * 验证码编辑框可见
     */
    public void needInputVerificationCode() {
        // ImageLoader fills iv_verification asynchronously. Showing the row makes gotoAuthorize
        // require a code from now on.
        Auth_ID = (String) mModel.get("auth_id");
        ImageCode_Url = (String) mModel.get("image_url");
        ImageLoader.getInstance().displayImage(ImageCode_Url, iv_verification);
        layout_verification.setVisibility(View.VISIBLE);
        TipTool.onCreateToastDialog(this, "请输入验证码");
        // Closes the progress dialog opened by gotoAuthorize or by the image refresh.
        hideDialog();
    }


}
