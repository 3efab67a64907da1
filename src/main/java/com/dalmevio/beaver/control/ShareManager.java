/*
 * Launches shares of a listing or a generated share link from one host Activity to SMS, email, QQ,
 * WeChat, Sina Weibo, Tencent Weibo and an in-app contact picker. It does this by building intents
 * or SDK requests. Most link shares first fix a key in mKey, either passed in or derived from the
 * stored user id and the current time, and turn it into a URL with StringUtils.getShareUrl. The
 * Weibo paths check a saved token first, and run an authorization flow only when that token is
 * missing or stale; on success the flow saves the token and opens the same compose screen. The
 * host Activity must pass its onActivityResult calls to onSinaAuthorizeCallback and onQQBack, or
 * the SDK callbacks never fire.
 */
package com.dalmevio.beaver.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.activity.RecentContactsActivity;
import com.dalmevio.beaver.activity.WeiboActivity;
import com.dalmevio.beaver.activity.WeiboPreviewActivity;
import com.dalmevio.beaver.entity.NewHouseShareEntity;
import com.dalmevio.beaver.util.AccessTokenKeeper;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.RecommendCollection;
import com.dalmevio.im.utils.KFPictureUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.SharePersistent;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * 分享的方法集合
 */
public class ShareManager {

    /**
     * Supplies the stored "user_id" that seeds every generated share key; an absent id falls back
     * to the empty string, so the key then depends only on the clock.
     */
    private SharePreferenceWrap sPreferenceWrap;

    /**
     * Host Activity that starts every share screen and receives the results for request codes 1000
     * (SMS), 1001 (email) and 1009 (Tencent Weibo web authorization).
     */
    private Activity mContext;

    /**
     * WeChat API handle; both constructors register the app id on it before any sendReq call.
     */
    private IWXAPI mWeixinAPI;

    private WeiboAuth mWeiboAuth;

    private Tencent mTencent;

    /**
     * Set only inside authorizeSinaWeibo, so it stays null until a Sina authorization has started,
     * and onSinaAuthorizeCallback ignores results while it is null.
     */
    private SsoHandler mSsoHandler;

    /**
     * Token most recently read from AccessTokenKeeper or returned by authorization; session
     * validity decides whether sharing goes ahead or authorization is started.
     */
    private Oauth2AccessToken mSinaWeiboToken;

    /**
     * Shared key behind the share link; each share call that takes a key overwrites it, while
     * shareToQQ(title, content) and the four-argument shareToWeixin read whatever an earlier call
     * left.
     */
    private String mKey;
    /**
     * mId, mType and mContent keep the arguments of shareToSinaWeibo so that sendWeiBoMessage can
     * still read them after the asynchronous authorization callback.
     */
    private String mId;
    private String mType;
    private String mContent;

    /**
     * Sent as the "from" extra to WeiboPreviewActivity so the preview screen can tell a Sina share
     * from a Tencent one (see SHARE_FROM_TENCENTWEIBO).
     */
    public static final int SHARE_FROM_SINAWEIBO = 20;

    public static final int SHARE_FROM_TENCENTWEIBO = 21;

    public String getKey() {
        return mKey;
    }

    /**
     * Takes characters 8 to 15 of the MD5 string of user id plus current milliseconds, giving an
     * 8-character key that is stored in mKey and returned; every share method repeats this same
     * formula when given a null key.
     */
    public String createNewKey() {
        mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        return mKey;
    }

    /**
     * Uses a caller-supplied WeChat API and registers the app id on it; the QQ instance is built
     * on the application context so that it does not hold on to the Activity.
     */
    public ShareManager(Activity context, IWXAPI weixinAPI) {
        this.mContext = context;
        this.mWeixinAPI = weixinAPI;
        mWeixinAPI.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        sPreferenceWrap = new SharePreferenceWrap();
    }

    /**
     * Same as the other constructor, but it creates its own WeChat API object, with the third
     * argument true turning on signature checking.
     */
    public ShareManager(Activity context) {
        this.mContext = context;
        mWeixinAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        mWeixinAPI.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        sPreferenceWrap = new SharePreferenceWrap();
    }

    /**
     * Records the given key, or a fresh one when it is null, in mKey, then opens an SMS composer
     * with the number and body filled in.
     */
    public void shareToMessage(String content, String mkey, String mobile) {
        if (mkey == null) {
            mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        } else {
            mKey = mkey;
        }
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", mobile);
            sendIntent.putExtra("sms_body", content);
            sendIntent.setType("vnd.android-dir/mms-sms");
            // Request code 1000 lets the host tell an SMS result apart from the email chooser
            // result (1001).
            mContext.startActivityForResult(sendIntent, 1000);
        } catch (Exception e) {
            Uri smsToUri = Uri.parse("smsto:" + mobile);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", content);
            mContext.startActivityForResult(intent, 1000);
        }
    }

    /**
     * The link QQ shows is derived from the key, not passed in; url is only the preview image
     * address.
     */
    public void shareToQQ(String title, String summary, String key,
                          String url) {
        if (key == null) {
            mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        } else {
            mKey = key;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", StringUtils.getShareUrl(mKey));
        params.putString("summary", summary);
        params.putString("appName", "share");
        params.putString("imageUrl", url);
        // Cancel and completion are ignored and errors are only printed; these callbacks depend on
        // the host forwarding activity results through onQQBack.
        mTencent.shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError arg0) {
                System.out.println("QQ onError" + arg0.errorDetail + " error:" + arg0.errorMessage);
            }
        });
    }

    /**
     * Fixes mKey like the other share methods, then lets the user pick a mail app through a
     * chooser; the message/rfc822 type narrows the choice to apps that handle email.
     */
    public void shareToEmail(String title, String content, String key) {
        if (key == null) {
            mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        } else {
            mKey = key;
        }
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        Intent e = Intent.createChooser(emailIntent, "选择发送邮件的程序");
        mContext.startActivityForResult(e, 1001);
    }

    /**
     * Fixes mKey, then hands the collection, serialized under "obj", to RecentContactsActivity; it
     * uses startActivity, so no result comes back here.
     */
    public void shareToInner(RecommendCollection collection, String key) {
        if (key == null) {
            mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        } else {
            mKey = key;
        }
        Intent contactIntent = new Intent(mContext, RecentContactsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("obj", collection);
        contactIntent.putExtras(b);
        mContext.startActivity(contactIntent);
    }

    /**
     * Shares to Tencent Weibo with a token persisted in SharePersistent if it is still valid, and
     * otherwise runs SSO authorization; both paths open WeiboActivity with the same "weibo_data"
     * bundle.
     */
    public void shareToTengXun(String id, String type, String content, String key) {
        boolean weiboAuth=false;
        SharePersistent sp = SharePersistent.getInstance();
        String tokenString = sp.get(mContext, "ACCESS_TOKEN");
        if (tokenString != null && !"".equals(tokenString)) {
            // EXPIRES_IN and AUTHORIZETIME are written together with ACCESS_TOKEN in onAuthPassed
            // below; if either is missing or not numeric, Long.valueOf throws here.
            long expTime = Long.valueOf(sp.get(mContext,"EXPIRES_IN"));
            long authTime = Long.valueOf(sp.get(mContext,"AUTHORIZETIME"));
            long curTime = System.currentTimeMillis() / 1000;
            // All values are in seconds: a token authorized at 1000 with expires-in 3600 counts as
            // valid while the current time is below 4600.
            if (expTime+authTime>curTime) {
                weiboAuth=true;
                Intent shareIntent = new Intent(mContext, WeiboActivity.class);
                shareIntent.putExtra("title", mContext.getString(R.string.share_tengxun_title));
                Bundle data = new Bundle();
                data.putString("share_from", "qq");
                data.putString("token", sp.get(mContext, "ACCESS_TOKEN"));
                data.putString("open_id", sp.get(mContext, "OPEN_ID"));
                data.putString("key", key);
                data.putString("id", id);
                data.putString("rent_type", type);
                data.putString("content", content);
                shareIntent.putExtra("weibo_data", data);
                mContext.startActivity(shareIntent);
            }

        }
        // Reached both when no token is stored and when the stored one has expired.
        if(!weiboAuth) {
            // App key and secret come from the SDK's config properties; the listener stays
            // registered until a failure path unregisters it.
            AuthHelper.register(mContext,
                    Long.valueOf(Util.getConfig().getProperty("APP_KEY")),
                    Util.getConfig().getProperty("APP_KEY_SEC"),
                    new OnAuthListener() {
                        // Without the Weibo client, SSO cannot run, so it unregisters and falls
                        // back to the web Authorize screen with request code 1009.
                        @Override
                        public void onWeiBoNotInstalled() {
                            AuthHelper.unregister(mContext);
                            Intent i = new Intent(mContext,
                                    Authorize.class);
                            mContext.startActivityForResult(i,
                                    1009);
                        }

                        @Override
                        public void onWeiboVersionMisMatch() {
                            Toast.makeText(mContext,
                                    "onWeiboVersionMisMatch", Toast.LENGTH_SHORT).show();
                            AuthHelper.unregister(mContext);
                            Intent i = new Intent(mContext,
                                    Authorize.class);
                            mContext.startActivityForResult(i,
                                    1009);
                        }

                        // Shows the numeric result code and gives up; no share screen is opened.
                        @Override
                        public void onAuthFail(int result, String err) {
                            Toast.makeText(mContext,
                                    "result : " + result, Toast.LENGTH_SHORT).show();
                            AuthHelper.unregister(mContext);
                        }

                        @Override
                        public void onAuthPassed(String name, WeiboToken token) {
                            // Persists exactly the keys the validity check above reads, with
                            // AUTHORIZETIME in seconds to match curTime, so the next call takes
                            // the cached path.
                            Util.saveSharePersistent(
                                    mContext, "ACCESS_TOKEN",
                                    token.accessToken);
                            Util.saveSharePersistent(mContext,
                                    "EXPIRES_IN",
                                    String.valueOf(token.expiresIn));
                            Util.saveSharePersistent(mContext,
                                    "OPEN_ID", token.openID);
                            Util.saveSharePersistent(mContext,
                                    "REFRESH_TOKEN", "");
                            Util.saveSharePersistent(mContext,
                                    "CLIENT_ID", Util.getConfig()
                                            .getProperty("APP_KEY"));
                            Util.saveSharePersistent(
                                    mContext,
                                    "AUTHORIZETIME",
                                    String.valueOf(System
                                            .currentTimeMillis() / 1000));
                            // Builds the same extras as the cached path, but takes the token and
                            // open id straight from the callback instead of rereading storage.
                            Intent shareIntent = new Intent(mContext, WeiboActivity.class);
                            shareIntent.putExtra("title", mContext.getString(R.string.share_tengxun_title));
                            Bundle data = new Bundle();
                            data.putString("share_from", "qq");
                            data.putString("token", token.accessToken);
                            data.putString("open_id", token.openID);
                            data.putString("key", key);
                            data.putString("id", id);
                            data.putString("rent_type", type);
                            data.putString("content", content);
                            shareIntent.putExtra("weibo_data", data);
                            mContext.startActivity(shareIntent);
                        }
                    });
            AuthHelper.auth(mContext, "");
        }
    }

    /**
     * With no image URL it shares at once with a null bitmap, which shareToWeixin replaces with
     * the default drawable; otherwise it loads the image in the background first.
     */
    public void shareToWXin(final String title, final String content,final boolean isTocity,final String key,String imgUrl) {
        if(imgUrl==null||imgUrl.equals("")){
            shareToWeixin(title,content,isTocity,key,(Bitmap)null);
        }else{
            new AsyncTask<String,Void,Bitmap>(){
                private ProgressDialog mProgressDialog;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Created in onPreExecute on the UI thread, so the dialog is up before the
                    // download begins.
                    mProgressDialog=ProgressDialog.show(mContext, null, "请稍候");
                }

                @Override
                protected Bitmap doInBackground(String... params) {

                    // Blocking load on the worker thread; on failure the null result flows on to
                    // shareToWeixin, which then uses the default thumbnail.
                    return ImageLoader.getInstance().loadImageSync(params[0]);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // Dismissed before sharing so the dialog does not stay on screen over the
                    // WeChat hand-off.
                    if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    shareToWeixin(title,content,isTocity,key,bitmap);
                }
            }.execute(imgUrl);
        }
    }

    /**
     * 分享到微信新闻
     *
     * @param title
     * @param summary
     * @param isTocity 发给朋友圈还是好友
     * @param uid
     * @param thumres
     */
    public void shareToWXin(String title, String summary, boolean isTocity, String uid, Bitmap thumres) {
        shareToWeixin(title, summary, isTocity, uid, thumres);
    }

    /**
     * Edge length in pixels of the square thumbnail; images are stretched to 150x150 whatever
     * their aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享到微信
     *
     * @param title
     * @param summary
     * @param isTocity 发给朋友圈还是好友
     * @param uid
     * @param thumres
     */
    public void shareToWeixin(String title, String summary, boolean isTocity, String uid, int thumres) {
        // Resource-id variant: same key rule as the others; only the description is truncated, and
        // the thumbnail is decoded from the given drawable id and set with setThumbImage.
        if (uid == null) {
            mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        } else {
            mKey = uid;
        }
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.mediaObject = localWXWebpageObject;
        localWXWebpageObject.webpageUrl = StringUtils.getShareUrl(mKey);
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = limitString(summary, 1024);
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), thumres);
        localWXMediaMessage.setThumbImage(bmp);
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = buildTransaction("webpage");
        localReq.message = localWXMediaMessage;
        // isTocity true gives scene 1, false gives scene 0; per the Javadoc this chooses between
        // posting to Moments and sending to a friend.
        localReq.scene = isTocity ? 1 : 0;
        mWeixinAPI.sendReq(localReq);
    }

    /**
     * Does not set mKey, so the link points at the key from the last call that set or generated
     * one.
     */
    public void shareToQQ(String title, String content) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", StringUtils.getShareUrl(mKey));
        params.putString("summary", content);
        params.putString("appName", "share");
        params.putString("imageUrl", "");
        mTencent.shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError arg0) {
                System.out.println("QQ onError" + arg0.errorDetail + " error:" + arg0.errorMessage);
            }
        });
    }

    /**
     * Bitmap variant: for isTocity it packs "title: summary" into both title and description, for
     * example "Flat: two rooms"; otherwise title and summary stay separate, with only the summary
     * truncated.
     */
    public void shareToWeixin(String title, String summary, boolean isTocity, String uid, Bitmap thumres) {
        if (uid == null) {
            mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        } else {
            mKey = uid;
        }
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.mediaObject = localWXWebpageObject;
        localWXWebpageObject.webpageUrl = StringUtils.getShareUrl(mKey);
        if (isTocity) {
            String contents = title + ": " + summary;
            contents = limitString(contents, 1024);
            localWXMediaMessage.title = contents;
            localWXMediaMessage.description = contents;
        } else {
            localWXMediaMessage.title = title;
            localWXMediaMessage.description = limitString(summary, 1024);
        }
        Bitmap bmp = null;
        if (thumres != null) {
            // A supplied bitmap is stretched to THUMB_SIZE square; null selects the bundled
            // default_img instead.
            bmp = Bitmap.createScaledBitmap(thumres, THUMB_SIZE, THUMB_SIZE, true);
        } else {
            bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_img);
        }
        // The thumbnail goes through KFPictureUtil.compressImage with a limit of 32 before being
        // turned into the byte array WeChat expects.
        localWXMediaMessage.thumbData = com.tencent.mm.sdk.platformtools.Util.bmpToByteArray(KFPictureUtil.compressImage(bmp, 32), true);
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = buildTransaction("webpage");
        localReq.message = localWXMediaMessage;
        localReq.scene = isTocity ? 1 : 0;
        mWeixinAPI.sendReq(localReq);
    }

    // 截断
    private String limitString(String temp, int limit) {
        // Byte length uses the platform default charset, so a multibyte character counts as
        // several bytes toward the limit.
        byte[] by = temp.getBytes();
        // Drops two characters per pass until the byte length is strictly below limit; for
        // example, 1025 ASCII bytes become 1023.
        while (by.length >= limit) {

            temp = temp.substring(0, temp.length() - 2);
            by = temp.getBytes();

        }
        // Rebuilds the string from the final bytes in the same default charset.
        temp = new String(by);
        return temp;
    }

    /**
     * Stores the share arguments, then goes straight to sendWeiBoMessage if the saved Sina token
     * is valid, or starts authorization whose listener sends afterwards.
     */
    public void shareToSinaWeibo(String id, String type, String content,
                                 String key) {
        mContent = content;
        mId = id;
        mType = type;
        mKey = key;
        // Built on every call, so authorizeSinaWeibo always uses the app key, redirect address and
        // scope list given here.
        mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY",
                "http://www.share-redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSinaWeiboToken = AccessTokenKeeper.readAccessToken(mContext);
        if (mSinaWeiboToken.isSessionValid()) {
            sendWeiBoMessage();
        } else {
            authorizeSinaWeibo(new AuthDialogListener());
        }
    }

    // 授权
    private void authorizeSinaWeibo(WeiboAuthListener listener) {
        // Tries SSO through the installed client first; if building or starting it throws, it
        // falls back to the web authorization dialog with the same listener.
        try {
            mSsoHandler = new SsoHandler(mContext, mWeiboAuth);
            mSsoHandler.authorize(listener);
        } catch (Exception e) {
            mWeiboAuth.anthorize(listener);
        }
    }

    // 授权回调
    public void onSinaAuthorizeCallback(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult; SSO results reach the listener only
        // through this call.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Passes activity results to the QQ SDK so its share listeners receive their callbacks.
     */
    public void onQQBack(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    // 授权监听器
    private class AuthDialogListener implements WeiboAuthListener {

        /**
         * Builds a token from the returned bundle; an invalid session silently does nothing, with
         * no share and no message.
         */
        @Override
        public void onComplete(Bundle values) {
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            mSinaWeiboToken = new Oauth2AccessToken(token, expires_in);
            if (mSinaWeiboToken.isSessionValid()) {
                // 保存令牌
                AccessTokenKeeper.keepAccessToken(mContext, mSinaWeiboToken);
                sendWeiBoMessage();
                TipTool.onCreateToastDialog(mContext, "授权成功");
            }
        }

        @Override
        public void onCancel() {
            // 取消授权
        }

        /**
         * Cancel is a no-op, while an exception shows a failure tip.
         */
        @Override
        public void onWeiboException(WeiboException e) {
            // 授权异常
            TipTool.onCreateToastDialog(mContext, "授权失败");
        }
    }

    // 分享到新浪微博
    private void sendWeiBoMessage() {
        // Generates a key only if none is set; otherwise it keeps the one shareToSinaWeibo stored.
        if (mKey == null) {
            mKey = StringUtils.md5(sPreferenceWrap.getString("user_id", "") + System.currentTimeMillis()).substring(8, 16);
        }
        Intent shareIntent = new Intent(mContext, WeiboActivity.class);
        Bundle data = new Bundle();
        data.putString("share_from", "sina");
        data.putString("key", mKey);
        data.putString("id", mId);
        // Sina shares carry an empty open_id, and "share_from" tells WeiboActivity which service
        // the token belongs to.
        data.putString("open_id", "");
        data.putString("token", AccessTokenKeeper.readAccessToken(mContext).getToken());
        data.putString("rent_type", mType);
        data.putString("content", mContent);
        shareIntent.putExtra("weibo_data", data);
        mContext.startActivity(shareIntent);
    }

    /**
     * Makes a per-request transaction id from the type plus current milliseconds, for example
     * "webpage" and 12345 give "webpage12345"; a null type gives just the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    // 分享楼盘到短信
    public void shareNewHouseToMessage(NewHouseShareEntity entity, String mobile) {
        // Same SMS launch and smsto fallback as shareToMessage, but the body comes from
        // entity.createMessage() and no key is involved.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", mobile);
            sendIntent.putExtra("sms_body", entity.createMessage());
            sendIntent.setType("vnd.android-dir/mms-sms");
            mContext.startActivityForResult(sendIntent, 1000);
        } catch (Exception e) {
            Uri smsToUri = Uri.parse("smsto:" + mobile);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", entity.createMessage());
            mContext.startActivityForResult(intent, 1000);
        }
    }


    // 分享楼盘到邮件
    public void shareNewHouseToEmail(NewHouseShareEntity entity) {
        // Subject and body come from the entity; this uses the same chooser and request code 1001
        // as shareToEmail.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, entity.createEmailTilte());
        emailIntent.putExtra(Intent.EXTRA_TEXT, entity.createEmail());
        Intent e = Intent.createChooser(emailIntent, "选择发送邮件的程序");
        mContext.startActivityForResult(e, 1001);
    }

    // 分享楼盘到QQ
    public void shareNewHouseToQQ(NewHouseShareEntity entity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "新房分享");
        // The link is the project URL from the entity, so mKey is neither read nor changed here.
        params.putString("targetUrl", entity.getProject_url());
        params.putString("summary", entity.createMessage());
        params.putString("appName", "share");
        params.putString("imageUrl", "");
        mTencent.shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError arg0) {
                System.out.println("QQ onError" + arg0.errorDetail + " error:" + arg0.errorMessage);
            }
        });
    }

    // 分享楼盘到新浪微博
    public void shareNewHouseToSinaWeibo(NewHouseShareEntity entity) {
        // Sina flow for a listing: a valid saved token opens WeiboPreviewActivity directly,
        // otherwise authorization opens it on success.
        mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY",
                "http://www.share-redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSinaWeiboToken = AccessTokenKeeper.readAccessToken(mContext);
        if (mSinaWeiboToken.isSessionValid()) {
            Intent intent = new Intent(mContext, WeiboPreviewActivity.class);
            intent.putExtra("from", SHARE_FROM_SINAWEIBO);
            intent.putExtra("title", mContext.getString(R.string.share_xinlang_title));
            intent.putExtra("message", entity.createWeibo());
            mContext.startActivity(intent);
        } else {
            authorizeSinaWeibo(new NewHouseAuthDialogListener(entity));
        }
    }

    /**
     * Keeps the entity so the preview message can be built after the asynchronous authorization
     * returns.
     */
    private class NewHouseAuthDialogListener implements WeiboAuthListener {

        private NewHouseShareEntity entity;

        public NewHouseAuthDialogListener(NewHouseShareEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onComplete(Bundle values) {
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            // As in AuthDialogListener, the token is saved only when the new session is valid, and
            // nothing opens otherwise.
            mSinaWeiboToken = new Oauth2AccessToken(token, expires_in);
            if (mSinaWeiboToken.isSessionValid()) {
                // 保存令牌
                AccessTokenKeeper.keepAccessToken(mContext, mSinaWeiboToken);
                Intent intent = new Intent(mContext, WeiboPreviewActivity.class);
                intent.putExtra("title", mContext.getString(R.string.share_xinlang_title));
                intent.putExtra("message", entity.createWeibo());
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onCancel() {
            // 取消授权
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // 授权异常
            TipTool.onCreateToastDialog(mContext, "授权失败");
        }
    }

    // 分享楼盘到腾讯微博
    public void shareNewHouseToTengXun(NewHouseShareEntity entity) {
        // This path only checks that a token exists; unlike shareToTengXun, it does not compare
        // EXPIRES_IN and AUTHORIZETIME.
        SharePersistent sp = SharePersistent.getInstance();
        String tokenString = sp.get(mContext, "ACCESS_TOKEN");
        if (tokenString == null || "".equals(tokenString)) {
            AuthHelper.register(mContext,
                    Long.valueOf(Util.getConfig().getProperty("APP_KEY")),
                    Util.getConfig().getProperty("APP_KEY_SEC"),
                    new OnAuthListener() {
                        @Override
                        public void onWeiBoNotInstalled() {
                            AuthHelper.unregister(mContext);
                            Intent i = new Intent(mContext,
                                    Authorize.class);
                            mContext.startActivityForResult(i,
                                    1009);
                        }

                        @Override
                        public void onWeiboVersionMisMatch() {
                            Toast.makeText(mContext,
                                    "onWeiboVersionMisMatch", Toast.LENGTH_SHORT).show();
                            AuthHelper.unregister(mContext);
                            Intent i = new Intent(mContext,
                                    Authorize.class);
                            mContext.startActivityForResult(i,
                                    1009);
                        }

                        @Override
                        public void onAuthFail(int result, String err) {
                            Toast.makeText(mContext,
                                    "result : " + result, Toast.LENGTH_SHORT).show();
                            AuthHelper.unregister(mContext);
                        }

                        @Override
                        public void onAuthPassed(String name, WeiboToken token) {
                            Util.saveSharePersistent(
                                    mContext, "ACCESS_TOKEN",
                                    token.accessToken);
                            Util.saveSharePersistent(mContext,
                                    "EXPIRES_IN",
                                    String.valueOf(token.expiresIn));
                            Util.saveSharePersistent(mContext,
                                    "OPEN_ID", token.openID);
                            Util.saveSharePersistent(mContext,
                                    "REFRESH_TOKEN", "");
                            Util.saveSharePersistent(mContext,
                                    "CLIENT_ID", Util.getConfig()
                                            .getProperty("APP_KEY"));
                            Util.saveSharePersistent(
                                    mContext,
                                    "AUTHORIZETIME",
                                    String.valueOf(System
                                            .currentTimeMillis() / 1000));
                            // Opens the preview with the fresh token right after persisting it, so
                            // the next call takes the else branch.
                            Intent intent = new Intent(mContext, WeiboPreviewActivity.class);
                            intent.putExtra("from", SHARE_FROM_TENCENTWEIBO);
                            intent.putExtra("token", token.accessToken);
                            intent.putExtra("title", mContext.getString(R.string.share_tengxun_title));
                            intent.putExtra("message", entity.createWeibo());
                            mContext.startActivity(intent);
                        }
                    });
            AuthHelper.auth(mContext, "");
        } else {
            // An existing token is passed straight through; the preview screen receives it as the
            // "token" extra.
            Intent intent = new Intent(mContext, WeiboPreviewActivity.class);
            intent.putExtra("from", SHARE_FROM_TENCENTWEIBO);
            intent.putExtra("token", tokenString);
            intent.putExtra("title", mContext.getString(R.string.share_tengxun_title));
            intent.putExtra("message", entity.createWeibo());
            mContext.startActivity(intent);
        }
    }

    // 分享楼盘到微信
    public void shareNewHouseToWXin(NewHouseShareEntity entity, boolean isTocity) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.mediaObject = localWXWebpageObject;
        localWXWebpageObject.webpageUrl = entity.getProject_url();
        // Both branches set the same title and truncated description, so isTocity only changes the
        // scene below.
        if (isTocity) {
            String contents = entity.createWeixinMessage();
            contents = limitString(contents, 1024);
            localWXMediaMessage.title = "新盘分享";
            localWXMediaMessage.description = contents;
        } else {
            localWXMediaMessage.title = "新盘分享";
            localWXMediaMessage.description = limitString(entity.createWeixinMessage(), 1024);
        }
        Bitmap bmp = null;
        // Always uses the bundled default_img as the thumbnail, compressed the same way as in
        // shareToWeixin.
        bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_img);
        localWXMediaMessage.thumbData = com.tencent.mm.sdk.platformtools.Util.bmpToByteArray(KFPictureUtil.compressImage(bmp, 32), true);
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = buildTransaction("webpage");
        localReq.message = localWXMediaMessage;
        localReq.scene = isTocity ? 1 : 0;
        mWeixinAPI.sendReq(localReq);
    }

    /**
     * Re-encodes as JPEG at falling quality until the output fits limit kilobytes, then decodes
     * the bytes back into a Bitmap.
     */
    private static Bitmap compressImage(Bitmap image, int limit) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);     //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // With limit 32 the cap is 32768 bytes; the first pass recompresses at quality 100, and
        // later passes at 90, 80 and so on, until the output fits.
        while (baos.toByteArray().length > limit * 1024) {    //循环判断压缩后图片是否大于limit kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // Decoding the final bytes returns a new Bitmap that carries the JPEG quality loss.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * Must run off the UI thread because it may open a network stream; it returns the compressed
     * default_img for an empty URL and a THUMB_SIZE scaled download otherwise.
     */
    private Bitmap getBitmapThumb(String shareImageUrl) {
        Bitmap bmp = null;
        if (TextUtils.isEmpty(shareImageUrl)) {
            bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_img);
            bmp = compressImage(bmp, 32);
        } else {
            try {
                URL url = new URL(shareImageUrl);
                // If the stream is not a decodable image, src is null and scaling throws; the
                // catch leaves bmp null, so the launcher icon is used.
                Bitmap src = BitmapFactory.decodeStream(url.openStream());
                bmp = Bitmap.createScaledBitmap(src, THUMB_SIZE, THUMB_SIZE, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Last resort, so callers always receive a non-null bitmap.
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        }
        return bmp;
    }

    // 分享到微信新闻
    public void shareToWeixin(String shareTitle, String shareContent, final String shareImageUrl, final boolean isTocity) {

        new AsyncTask<String, Void, Bitmap>() {
            // Built on the UI thread in onPreExecute and only completed in onPostExecute, so no
            // other thread touches it.
            WXMediaMessage msg;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                msg = new WXMediaMessage(localWXWebpageObject);
                msg.mediaObject = localWXWebpageObject;
                // Reads mKey when the task starts, so the link uses whatever key an earlier call
                // left.
                localWXWebpageObject.webpageUrl = StringUtils.getShareUrl(mKey);
                msg.title = shareTitle;
                msg.description = limitString(shareContent, 1024);
            }

            @Override
            protected Bitmap doInBackground(String... strings) {
                // getBitmapThumb handles empty URLs and download failures, so the bitmap passed on
                // is never null.
                return getBitmapThumb(strings[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Only this variant sends the thumbnail without the 32 compression step, except on
                // the empty-URL path, which getBitmapThumb compresses.
                msg.thumbData = com.tencent.mm.sdk.platformtools.Util.bmpToByteArray(bitmap, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isTocity ? 1 : 0;
                mWeixinAPI.sendReq(req);
            }
        }.execute(shareImageUrl);
    }

}
