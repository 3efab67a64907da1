/*
 * Lets the user review and edit a prefilled post, then send it to Sina or Tencent Weibo from the
 * action bar. onCreate puts the "title" extra in the action bar and the "message" extra in the
 * edit box. The send action checks the network, hides the keyboard and posts whatever the box
 * holds at that moment. A successful post closes the screen. A Sina error clears the stored token
 * and starts re-authorization, and an expired Tencent result unregisters and opens the Authorize
 * screen; in both cases the screen stays open.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.LoginControl;
import com.dalmevio.beaver.control.ShareManager;
import com.dalmevio.beaver.util.AccessTokenKeeper;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.StatusesAPI;
import com.dalmevio.beaver.util.TipTool;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboPreviewActivity extends BaseGrabActivity<LoginControl> implements WeiboAuthListener {


    /**
     * Built fresh on each Sina send; authorizeSinaWeibo reads it later, which works because the
     * request is only started after this is assigned.
     */
    private WeiboAuth mWeiboAuth;
    /**
     * Read from AccessTokenKeeper at every send, so a token cleared after a failure is re-read on
     * the next attempt.
     */
    private Oauth2AccessToken mSinaWeiboToken;
    /**
     * Kept in a field so the SSO handler outlives the authorizeSinaWeibo call that creates it.
     */
    private SsoHandler mSsoHandler;
    /**
     * 发送内容编辑框
     */
    private EditText mEditText;


    /**
     * The order matters: the layout must exist before initView looks up views, and initView must
     * run before initData writes into mEditText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        initView();
        initData();
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.share_edit);
        // The layout's two tip texts are hidden, so only the edit box and menu are shown.
        findViewById(R.id.tips_text_1).setVisibility(View.GONE);
        findViewById(R.id.tips_text_2).setVisibility(View.GONE);
    }

    /**
     * The box stays editable; the send action reads its current text, not this extra, so user
     * edits are what gets posted.
     */
    private void initData() {
        //预览微博
        mEditText.setText(getIntent().getStringExtra("message"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_send:
                // Without a connection only a toast dialog appears and nothing is sent; control
                // reaches the break and the base handler.
                if (new NetWorkUtil(this).isNetConnected()) {
                    KeyBoardUtil.hideKeyboard(this);
                    // The "from" extra picks the service: SHARE_FROM_SINAWEIBO posts to Sina with
                    // the token from AccessTokenKeeper, SHARE_FROM_TENCENTWEIBO posts to Tencent
                    // with the "token" extra. Any other value, including the default 0, sends
                    // nothing and falls through to the base handler.
                    switch (getIntent().getIntExtra("from", 0)) {
                        case ShareManager.SHARE_FROM_SINAWEIBO:
                            mWeiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY", "http://www.redirect.example", "email,direct_messages_read,direct_messages_write,"
                                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                    + "follow_app_official_microblog," + "invitation_write");
                            mSinaWeiboToken = AccessTokenKeeper.readAccessToken(this);
                            // The dialog is shown before the request starts, and both callbacks
                            // below hide it.
                            showDialog();
                            StatusesAPI statusAPI = new StatusesAPI(mSinaWeiboToken);
                            // The two "0.0" arguments fill the location pair of the update call.
                            statusAPI.update(mEditText.getText().toString(), "0.0", "0.0", new RequestListener() {
                                @Override
                                public void onComplete(String s) {
                                    TipTool.onCreateTip(WeiboPreviewActivity.this, "分享成功");
                                    hideDialog();
                                    //销毁操作界面
                                    finish();
                                }

                                @Override
                                public void onWeiboException(WeiboException e) {
                                    // On any error the stored token is dropped before
                                    // re-authorizing. The activity itself is the auth listener, so
                                    // the post is not resent and the user must tap send again.
                                    AccessTokenKeeper.clear(getApplicationContext());
                                    hideDialog();
                                    authorizeSinaWeibo(WeiboPreviewActivity.this);
                                }
                            });
                            return true;
                        case ShareManager.SHARE_FROM_TENCENTWEIBO:
                            // Unlike the Sina path, this progress dialog can be dismissed by the
                            // user.
                            showCancelableDialog();
                            // The Tencent token comes from the launching intent, not from local
                            // storage.
                            AccountModel account = new AccountModel(getIntent().getStringExtra("token"));
                            WeiboAPI weiboAPI = new WeiboAPI(account);
                            weiboAPI.addWeibo(this, mEditText.getText().toString(), "json",
                                    0.0, 0.0, 0, 0, new HttpCallback() {
                                        @Override
                                        public void onResult(Object o) {
                                            ModelResult result = (ModelResult) o;
                                            // A missing result counts as a failure; the screen
                                            // stays open so the text can be sent again.
                                            if (result == null) {
                                                TipTool.onCreateTip(WeiboPreviewActivity.this, "分享失败", TipTool.Status.WRONG);
                                                hideDialog();
                                            } else if (result.isExpires()) {
                                                TipTool.onCreateTip(WeiboPreviewActivity.this, "认证过期");
                                                hideDialog();
                                                AuthHelper.unregister(WeiboPreviewActivity.this);
                                                Intent intent = new Intent(WeiboPreviewActivity.this, Authorize.class);
                                                startActivity(intent);
                                            } else if (result.isSuccess()) {
                                                TipTool.onCreateTip(WeiboPreviewActivity.this, "分享成功");
                                                hideDialog();
                                                finish();
                                            } else {
                                                TipTool.onCreateTip(WeiboPreviewActivity.this, "分享失败", TipTool.Status.WRONG);
                                                hideDialog();
                                            }
                                        }
                                    }, null, 4);

                            // Returning true marks the send item as handled, so the base handler
                            // is skipped.
                            return true;
                    }
                } else {
                    TipTool.onCreateToastDialog(this, getString(R.string.network_error));
                }
                // Reached only when there is no network or the "from" value matches neither
                // service.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tries SSO authorization first; if building the handler or calling authorize throws, it falls
     * back to mWeiboAuth.anthorize with the same listener.
     */
    private void authorizeSinaWeibo(WeiboAuthListener listener) {
        try {
            mSsoHandler = new SsoHandler(WeiboPreviewActivity.this, mWeiboAuth);
            mSsoHandler.authorize(listener);
        } catch (Exception e) {
            mWeiboAuth.anthorize(listener);
        }
    }

    @Override
    public void onComplete(Bundle bundle) {

    }

    @Override
    public void onWeiboException(WeiboException e) {

    }

    @Override
    public void onCancel() {

    }
}
