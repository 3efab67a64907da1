/*
 * Runs the login screen: it checks the number, account and password fields, then passes them to
 * the control's login and handles the result in loginBack. A token in the result is stored right
 * away. A ticket instead sends the user to code confirmation, whose result returns through
 * onActivityResult. Either way gotoMain saves the token and asks the control to initialise
 * settings, and saveSettingCallBack then opens a callback target or the main tabs. A right swipe
 * or the Back key returns to the splash screen instead.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.LoginControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.LoginResultEntity;
import com.dalmevio.beaver.entity.TokenEntity;
import com.dalmevio.beaver.module.api.UrlManager;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.TipTool;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * mControl, eallSharePreferenceWrap, showDialog and hideDialog are used here but not declared in
 * this class, so they come from BaseGrabActivity.
 */
public class LoginActivity extends BaseGrabActivity<LoginControl> implements OnClickListener, OnGestureListener, OnTouchListener {

    private Button loginButton;
    private EditText tv_num, tv_passwd, tv_name;
    private TextView tv_login_title, copyright;
    private LinearLayout ll_login_content, ll_login_bottom;
    GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGestureDetector = new GestureDetector(this);
        // With long press disabled, a held finger is not reported as a long press, and onLongPress
        // is left empty.
        mGestureDetector.setIsLongpressEnabled(false);
        setContentView(R.layout.activity_login_layout);
        initView();
        initListener();
        initDate();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        SpannableString sp = new SpannableString(getString(R.string.login_copyright_4));
        sp.setSpan(new URLSpan("http://www.vendor-site.example"), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyright.setText(sp);
        copyright.setMovementMethod(LinkMovementMethod.getInstance());
        // Fields start with the last stored number and user, or empty when nothing is stored.
        tv_num.setText(eallSharePreferenceWrap.getString("init_number", ""));
        tv_name.setText(eallSharePreferenceWrap.getString("init_user", ""));
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_login_title = (TextView) findViewById(R.id.login_title);
        ll_login_content = (LinearLayout) findViewById(R.id.login_content);
        ll_login_bottom = (LinearLayout) findViewById(R.id.login_bottom);
        tv_name = (EditText) findViewById(R.id.login_account);
        tv_num = (EditText) findViewById(R.id.login_num);
        tv_passwd = (EditText) findViewById(R.id.login_passwd);
        loginButton = (Button) findViewById(R.id.login_btn_commit);
        copyright = (TextView) findViewById(R.id.tv_copyright);
        AnimationUtil.alphaAnimate(tv_login_title, 700, 0.1f, 1.0f);
        AnimationUtil.alphaAnimate(ll_login_content, 700, 0.1f, 1.0f);
        AnimationUtil.alphaAnimate(ll_login_bottom, 700, 0.1f, 1.0f);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // btn登录
        loginButton.setOnClickListener(this);
        // 键盘回车登录
        tv_passwd.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking for ACTION_DOWN only means one Enter press calls login once, not once
                // for the down event and again for the up event.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    login();
                    return true;
                }
                // Keys other than Enter are not consumed, so typing in the password field still
                // works.
                return false;
            }
        });
        tv_passwd.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers Enter sent without an IME action, and IME_ACTION_DONE covers the
                // soft keyboard's Done key.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                // Returning false lets the editor go on with its default handling after login
                // starts.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress dialog so it is not left showing once the screen leaves the
        // foreground.
        hideDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 carries a token. Any other code, or null data, leaves the user on this
        // screen with no dialog.
        if (data != null && resultCode == 1) {
            TokenEntity token = (TokenEntity) data.getSerializableExtra("token");
            // The dialog was hidden before code confirmation started, so showProgress is true to
            // show it again.
            gotoMain(token, true);
        }
    }

    /**
     * 登陆监听
     */
    @Override
    public void onClick(View view) {
        login();
    }

    private void login() {
        String num = tv_num.getText().toString();
        String name = tv_name.getText().toString();
        String passwd = tv_passwd.getText().toString();
        // The checks run in order (number, account, then password), and only the first empty field
        // gets a toast. Text that is only whitespace counts as empty.
        if (isEmpty(num)) {
            TipTool.onCreateToastDialog(getApplicationContext(), getString(R.string.login_numnull));
        } else if (isEmpty(name)) {
            TipTool.onCreateToastDialog(getApplicationContext(), getString(R.string.login_accountnum));
        } else if (isEmpty(passwd)) {
            TipTool.onCreateToastDialog(getApplicationContext(), getString(R.string.login_passwd));
        } else {
            showDialog();
            // The values sent are read again and not trimmed, so spaces around the text are sent
            // as typed.
            mControl.login(tv_num.getText().toString(), tv_name.getText().toString(), tv_passwd.getText().toString());
        }
    }

    public void loginBack(Bundle bundle) {

        LoginResultEntity resultEntity = (LoginResultEntity) bundle.getSerializable("result");
        eallSharePreferenceWrap.putString("user_id", resultEntity.getUser_id());
        // Keeps the part of dept_id before the first underscore, for example "A01_sales" gives
        // "A01". With no underscore the whole value is kept.
        eallSharePreferenceWrap.putString("company_code", resultEntity.getDept_id().split("_")[0]);
        if (resultEntity.getToken() != null) {
            // 如果直接获取到token 验证完直接到main
            gotoMain(resultEntity.getToken(), false);

        } else if (resultEntity.getTicket() != null) {
            // 当没有获取到token 获取ticket 去验证验证码
            hideDialog();
            Intent intent = new Intent(this, CodeConfimActivity.class);
            intent.putExtra("code", resultEntity.getVerify_code());
            intent.putExtra("phone", resultEntity.getPhone());
            intent.putExtra("userName", resultEntity.getUser_name());
            intent.putExtra("ticket", resultEntity.getTicket());
            // Request code 0, and the reply arrives in onActivityResult.
            startActivityForResult(intent, 0);
        } else {
            hideDialog();
            TipTool.onCreateToastDialog(getApplicationContext(), getString(R.string.login_invlide));
        }

    }

    /**
     * Parses the callback JSON and opens house or client detail, copying "uid", "type" and
     * "servercode" into the extras "id", "type" and "server_code". Any other target opens nothing,
     * though the caller still finishes.
     */
    private void gotoElse(String callbackJson) {
        JSONObject jsonObject = JSON.parseObject(callbackJson);
        String target = jsonObject.getString("target");
        if ("housedetail".equals(target)) {
            Intent intent = new Intent();
            intent.putExtra("id", jsonObject.getString("uid"));
            intent.putExtra("type", jsonObject.getString("type"));
            intent.putExtra("server_code", jsonObject.getString("servercode"));
            NavigateManager.gotoHouseDetail(this, intent);
        } else if ("clientdetail".equals(target)) {
            Intent intent = new Intent();
            intent.putExtra("id", jsonObject.getString("uid"));
            intent.putExtra("type", jsonObject.getString("type"));
            intent.putExtra("server_code", jsonObject.getString("servercode"));
            NavigateManager.gotoClientDetail(this, intent);
        }
    }

    /**
     * 设置成功
     */
    public void saveSettingCallBack() {
        // The callback extra comes from the intent that started this screen. When it is empty, the
        // main tab screen opens instead.
        String callbackJson = getIntent().getStringExtra("callback");
        if (!IsNullOrEmpty.isEmpty(callbackJson)) {
            gotoElse(callbackJson);
        } else {
            Intent intent = new Intent(this, MainTabActivity.class);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            startActivity(intent);
        }
        // Finishes in both branches so the login screen is not left below the next screen.
        finish();
    }

    /**
     * 设置失败
     */
    public void dissmissDigCallBack() {
        hideDialog();
    }

    private void gotoMain(TokenEntity token, boolean showProgress) {
        initToken(token, showProgress);
        // Runs after the token is stored, so UrlManager already holds it when settings are
        // initialised.
        mControl.initSetting(getApplicationContext());
    }

    /**
     * 初始化Token
     */
    private void initToken(TokenEntity token, boolean showProgress) {
        // showProgress asks for the progress dialog only when the caller has none showing.
        if (showProgress) {
            showDialog();
        }
        // The token and its expiry are stored first, then handed to UrlManager together with the
        // stored "token_fml" value, which defaults to empty.
        eallSharePreferenceWrap.putString("token", token.getToken());
        eallSharePreferenceWrap.putLong("tokenexpire", token.getExpire());
        UrlManager.initToken(token.getToken());
        UrlManager.initTokenFml(eallSharePreferenceWrap.getString("token_fml", ""));
    }

    private boolean isEmpty(String num) {
        // Null, "" and whitespace-only text such as "   " all return true.
        if (num == null || num.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the detector keep following the gesture, so onFling can
        // fire.
        return true;
    }

    /**
     * 右滑返回启动页
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaX = e2.getX() - e1.getX();
        // Only a rightward move of more than 120 pixels counts. For example, x going from 50 to
        // 200 gives 150 and returns to the splash screen, while a leftward or shorter swipe does
        // nothing.
        if (deltaX > 120) {
            startActivity(new Intent(this, SplashActivity.class));
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            this.finish();
        }
        // The fling is reported as handled whether or not it was long enough.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the splash screen instead of the default back behaviour. Other keys fall
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, SplashActivity.class));
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sends the activity's touch events to the gesture detector, which then calls onDown,
        // onFling and the other callbacks above.
        return mGestureDetector.onTouchEvent(event);
    }
}
