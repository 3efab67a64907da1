/*
 * Base for the app's screens: it builds a control object and its shared ModelMap from the
 * subclass's generic type argument, and shows a single reusable progress dialog. While resumed it
 * listens to EventCenter for forced updates, forced follow notes, logout and token expiry. For
 * logout or expiry it wipes the stored token and broadcasts "kill", which finishes every
 * BaseActivity still alive, then opens LoginActivity. Lifecycle callbacks pass stop and destroy on
 * to the control. Subclasses can switch off the forced-update listener and read Esperandro
 * preferences.
 */
package com.dalmevio.beaver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.MenuItem;
import android.view.View;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.entity.UpdateEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.fragment.DialogsProgressFragment;
import com.dalmevio.beaver.module.api.UrlManager;
import com.dalmevio.beaver.proxy.ControlFactory;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.proxy.handler.ActivityHandler;
import com.dalmevio.beaver.shareprefrence.DefaultSharePreference;
import com.dalmevio.beaver.util.ForceAddFollowNoteDialog;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.FilterHint;
import com.dalmevio.beaver.wxapi.WXEntryActivity;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import de.devland.esperandro.Esperandro;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.holoeverywhere.ThemeManager;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.json.JSONObject;

public abstract class BaseActivity<T extends BaseControl> extends Activity implements EventCenter.EventListener {
    /**
     * Built in controlInit from the generic argument; it stays null if no matching argument is
     * found, so the lifecycle methods check it before use.
     */
    protected T mControl;
    protected ModelMap mModel;
    protected MessageProxy messageProxy;
    private DialogsProgressFragment dialog;
    private boolean isPause;
    /**
     * Registered in onCreate and unregistered in onDestroy, so every created screen can be closed
     * by one "kill" broadcast.
     */
    private KillReceiver mKillReceiver;
    protected NetWorkUtil netWorkUtil;
    protected SharePreferenceWrap eallSharePreferenceWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WXEntryActivity.SHAREED = false;
        ThemeManager.removeTheme(this);
        setTheme(R.style.Holo_Eall_Theme_Light, true);
        super.onCreate(savedInstanceState);
        netWorkUtil = new NetWorkUtil(this);
        controlInit();
        eallSharePreferenceWrap = new SharePreferenceWrap();
        mKillReceiver = new KillReceiver();
        // The filter names a MIME type, so a broadcast matches only if it sets the type
        // "text/plain", as every sender in this class does with setType.
        registerReceiver(mKillReceiver, IntentFilter.create("kill", "text/plain"));
        EventCenter.getInstance().regiestListener(this, MessageType.FORLOGINOUT);
    }

    public void showDialog() {
        hideDialog();
        if (dialog == null) {
            dialog = new DialogsProgressFragment();
        }
        dialog.setCancelable(false);
        dialog.show(this);
    }

    public void showDialogWithTitle(int point, boolean cancelable) {
        hideDialog();
        if (dialog == null) {
            dialog = DialogsProgressFragment.getInstance(point,
                    cancelable);
        }
        dialog.setCancelable(cancelable);
        dialog.show(this);
    }

    public void showCancelableDialog() {
        hideDialog();
        if (dialog == null) {
            dialog = new DialogsProgressFragment();
        }

        dialog.show(this);
    }

    /**
     * Closes the dialog through dismissCallBack; each show method calls this first, so only one
     * progress dialog is open at a time.
     */
    public void hideDialog() {
        dismissCallBack();
    }

    public void dismissCallBack() {
        // Any exception thrown by dismiss is swallowed, so hiding can be called at any point
        // without crashing the screen.
        if (dialog != null && !dialog.isHidden())
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
    }

    /**
     * For a class declared as Foo extends BaseEditActivity, Foo's superclass BaseEditActivity is
     * not parameterized and nothing is found. The second lookup reads BaseEditActivity's own
     * superclass, BaseGrabActivity<SingleControl>. Only these two levels are searched.
     */
    private void controlInit() {
        genertControl(getClass());
        if (mControl == null) {
            genertControl(getClass().getSuperclass());
        }
    }

    @SuppressWarnings({"unchecked"})
    private void genertControl(Class clazz) {
        Type type = clazz.getGenericSuperclass();
        // The first type argument that is a Class and is either BaseControl itself or a direct
        // subclass of it is used. The control, its message proxy and the model are created
        // together, which is why mModel is non-null whenever mControl is.
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            // 返回表示此类型实际类型参数的 Type 对象的数组
            Type[] typeArguments = parameterizedType.getActualTypeArguments();
            for (Type item : typeArguments) {
                if (item instanceof Class) {
                    Class<T> tClass = (Class<T>) item;
                    if (tClass.getSuperclass().equals(BaseControl.class) ||
                            tClass.equals(BaseControl.class)) {
                        messageProxy = new MessageProxy(new ActivityHandler(this));
                        mControl = ControlFactory.getControlInstance(tClass, messageProxy);
                        mModel = new ModelMap();
                        mControl.setModel(mModel);
                        return;
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        // Runs controlInit again if the control or proxy is missing. Listeners are added here and
        // removed in onPause, so only the resumed screen reacts to events. The one exception is
        // FORLOGINOUT, which is also registered in onCreate.
        isPause = false;
        if (mControl == null || messageProxy == null) {
            controlInit();
        }
        // Subclasses that return false from isRegiesterUpdateFroce never register for
        // APPUPDATEFROCE, so they never show the forced-update dialog.
        if (isRegiesterUpdateFroce())
            EventCenter.getInstance().regiestListener(this, MessageType.APPUPDATEFROCE);

        EventCenter.getInstance().regiestListener(this, MessageType.FORLOGINOUT);
        EventCenter.getInstance().regiestListener(this, MessageType.ADDFOLLOWFORCE);
        EventCenter.getInstance().regiestListener(this, MessageType.TOKENEXPRICE);
        super.onResume();
        MobclickAgent.onResume(this);
        Logger.t("cActivity").d("(" + getClass().getSimpleName() + ".java:1)");
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
        if (isRegiesterUpdateFroce())
            EventCenter.getInstance().unregiestListener(this, MessageType.APPUPDATEFROCE);
        EventCenter.getInstance().unregiestListener(this, MessageType.FORLOGINOUT);
        EventCenter.getInstance().unregiestListener(this, MessageType.ADDFOLLOWFORCE);
        EventCenter.getInstance().unregiestListener(this, MessageType.TOKENEXPRICE);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    protected void initActionBar(boolean showHomeAsUp) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    protected void initActionBar(boolean showHomeAsUp, String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The Up button simply finishes this screen and plays a slide-out animation, rather
            // than navigating to a parent activity.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onStop() {
        if (mControl != null) {
            mControl.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The model is cleared after the control is destroyed, so the control can still read it
        // during its own cleanup.
        if (mControl != null) {
            mControl.onDestroy();
            mModel.clear();
        }
        super.onDestroy();
        unregisterReceiver(mKillReceiver);
    }

    protected boolean isPaused() {
        return isPause;
    }

    /**
     * Finishes its owning activity when the "kill" broadcast arrives, including the activity that
     * sent it.
     */
    private final class KillReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    public void notifyed(final EventMessage message) {
        switch (message.messageType) {
            case APPUPDATEFROCE:
                forUpdate(message);
                break;
            case ADDFOLLOWFORCE:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        forceAddFollow(message);
                    }
                });
                break;
            case FORLOGINOUT:
                // For this event mDate must hold a String message; for ADDFOLLOWFORCE it must hold
                // a JSONObject, and for APPUPDATEFROCE an UpdateEntity.
                final String desc = (String) message.mDate;
                final String callback = message.callback;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Shows the message, empties the stored token and sets its expiry to 0,
                        // clears the token held by UrlManager, and asks the disconnect service to
                        // stop. It then closes all screens with "kill" and starts login, passing
                        // the event's callback in the "callback" extra.
                        TipTool.onCreateToastDialog(BaseActivity.this, desc);
                        SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
                        sharePreferenceWrap.putString("token", "");
                        sharePreferenceWrap.putLong("tokenexpire", 0);
                        UrlManager.cleanUpToken();
                        startService(new Intent("com.appkefu.lib.action.DISCONNECT"));
                        Intent intent = new Intent("kill");
                        intent.setType("text/plain");
                        sendBroadcast(intent);
                        Intent loginIntent = new Intent(BaseActivity.this,
                                LoginActivity.class);
                        loginIntent.putExtra("callback", callback);
                        startActivity(loginIntent);
                    }
                });
                break;
            // Handled exactly like FORLOGINOUT, with this event's message and callback.
            case TOKENEXPRICE:
                final String desc_token = (String) message.mDate;
                final String callback_token = message.callback;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TipTool.onCreateToastDialog(BaseActivity.this, desc_token);
                        SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
                        sharePreferenceWrap.putString("token", "");
                        sharePreferenceWrap.putLong("tokenexpire", 0);
                        UrlManager.cleanUpToken();
                        startService(new Intent("com.appkefu.lib.action.DISCONNECT"));
                        Intent intent = new Intent("kill");
                        intent.setType("text/plain");
                        sendBroadcast(intent);
                        Intent loginIntent = new Intent(BaseActivity.this,
                                LoginActivity.class);
                        loginIntent.putExtra("callback", callback_token);
                        startActivity(loginIntent);
                    }
                });
                break;
        }
    }

    private void forceAddFollow(EventMessage message) {
        JSONObject followInfo = (JSONObject) message.mDate;
        ForceAddFollowNoteDialog.getInstance().showDialog(BaseActivity.this, followInfo);

    }

    private void forUpdate(EventMessage message) {
        final UpdateEntity entity = (UpdateEntity) message.mDate;
        // Only force == 1 shows the dialog; any other value does nothing. The dialog cannot be
        // cancelled, so the update button is its only exit. That button closes all screens through
        // "kill" and then runs the updater popup with the entity's URL and version.
        if (entity.getForce() == 1) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.update_content);
                    builder.setPositiveButton(R.string.update_btn,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startService(new Intent("com.appkefu.lib.action.DISCONNECT"));
                                    Intent intent = new Intent("kill");
                                    intent.setType("text/plain");
                                    sendBroadcast(intent);
                                    EallApplication.getInstance().getUpdater()
                                            .getUpdaterPopup(entity.getUrl(), entity.getVersion())
                                            .run();
                                }
                            }
                    );
                    builder.show();
                }
            });
        }
    }

    /**
     * Defaults to true; onResume and onPause both consult it, so an override must return the same
     * value in both.
     */
    public boolean isRegiesterUpdateFroce() {
        return true;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return super.getSupportParentActivityIntent();
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onCreateSupportNavigateUpTaskStack(builder);
    }

    public void showHint(Bundle bundle) {
        // Does nothing when the current layout has no filter_hint view; otherwise it shows the
        // view with the bundle's "hint" string.
        FilterHint fHint = (FilterHint) findViewById(R.id.filter_hint);
        if (fHint != null) {
            fHint.setVisibility(View.VISIBLE);
            fHint.setText(bundle.getString("hint"));
        }
    }

    /**
     * 获取sharePreference
     *
     * @param spClass spClass spClass
     * @param <P>     spObject
     * @return preference
     */
    public <P> P getSharePreference(Class<P> spClass) {
        // Esperandro supplies the implementation of the given preferences interface, backed by
        // this context.
        return Esperandro.getPreferences(spClass, this);
    }

    public DefaultSharePreference getDefaultSharePreference() {
        return getSharePreference(DefaultSharePreference.class);
    }
}
