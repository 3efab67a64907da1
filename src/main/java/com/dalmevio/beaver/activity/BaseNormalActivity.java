/*
 * Base activity that builds each screen's control from the class's generic type argument and ties
 * it to the lifecycle. controlInit creates the control with a MessageProxy wrapping an
 * ActivityHandler, gives it a fresh ModelMap, and onStop and onDestroy are forwarded to it.
 * Between onResume and onPause the screen listens for forced update, logout, forced follow note
 * and token expiry messages. Every instance registers a receiver for a "kill" broadcast in
 * onCreate and finishes when it arrives. Logout, token expiry and the forced update button use
 * that broadcast to close all open screens before opening login or running the updater.
 */
package com.dalmevio.beaver.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.dalmevio.beaver.proxy.ControlFactory;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.proxy.handler.ActivityHandler;
import com.dalmevio.beaver.util.ForceAddFollowNoteDialog;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.FilterHint;
import com.dalmevio.beaver.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class BaseNormalActivity<T extends BaseControl> extends FragmentActivity implements EventCenter.EventListener {
    protected T mControl;
    protected ModelMap mModel;

    protected SharePreferenceWrap eallSharePreferenceWrap;
    protected MessageProxy messageProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WXEntryActivity.SHAREED = false;
        super.onCreate(savedInstanceState);
        // The control is built before anything else, so subclass code after super.onCreate can
        // already use mControl and mModel.
        controlInit();
        eallSharePreferenceWrap = new SharePreferenceWrap();
        mKillReceiver = new KillReceiver();
        // The filter matches action "kill" with MIME type "text/plain"; a sender must set that
        // type, as the code below does, or the intent will not match.
        registerReceiver(mKillReceiver, IntentFilter.create("kill", "text/plain"));
        EventCenter.getInstance().regiestListener(this, MessageType.FORLOGINOUT);
    }

    @SuppressWarnings("unchecked")
    private void controlInit() {
        // Reads type arguments from the direct superclass only. For XActivity extends
        // BasePullListActivity<XControl, E, A> this yields XControl, E and A. A subclass whose
        // superclass is not parameterized gets no control at all.
        Type type = this.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] typeArguments = parameterizedType.getActualTypeArguments();
            for (Type item : typeArguments) {
                if (item instanceof Class<?>) {
                    Class<T> controlClass = (Class<T>) item;
                    Class<?> superClass = controlClass.getSuperclass();
                    // Accepts a class that is BaseControl itself or extends it directly; a control
                    // two levels below BaseControl is skipped. The first match wins, so in
                    // <XControl, E, A> only XControl is used.
                    if (superClass.equals(BaseControl.class) || controlClass.equals(BaseControl.class)) {
                        messageProxy = new MessageProxy(new ActivityHandler(this));
                        mControl = ControlFactory.getControlInstance(controlClass, messageProxy);
                        mModel = new ModelMap();
                        mControl.setModel(mModel);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        isPause = false;
        // If onCreate found no control, the lookup is retried on every resume.
        if (mControl == null || messageProxy == null) {
            controlInit();
        }
        // A subclass can return false from isRegiesterUpdateFroce to skip forced update prompts.
        // onPause checks the same method, so registration and removal stay paired as long as the
        // result does not change.
        if (isRegiesterUpdateFroce())
            EventCenter.getInstance().regiestListener(this, MessageType.APPUPDATEFROCE);
        EventCenter.getInstance().regiestListener(this, MessageType.FORLOGINOUT);
        EventCenter.getInstance().regiestListener(this, MessageType.ADDFOLLOWFORCE);
        EventCenter.getInstance().regiestListener(this, MessageType.TOKENEXPRICE);
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                // overridePendingTransition right after finish applies the slide animation to the
                // closing screen.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onStop() {
        // The control is stopped before the framework's own onStop runs.
        if (mControl != null) {
            mControl.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // mModel is cleared only when a control exists, because controlInit sets both together.
        if (mControl != null) {
            mControl.onDestroy();
            mModel.clear();
        }
        super.onDestroy();
        unregisterReceiver(mKillReceiver);
    }

    /**
     * True from onPause until the next onResume; subclasses can read it through isPaused to tell
     * whether the screen is in the background.
     */
    private boolean isPause;

    protected boolean isPaused() {
        return isPause;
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

    /**
     * 是否需要注册 强制更新的notify事件;默认为 true 为注册 false不注册
     *
     * @return
     */
    public boolean isRegiesterUpdateFroce() {
        return true;
    }

    private BaseNormalActivity<T>.KillReceiver mKillReceiver;

    private final class KillReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Because every instance registers this receiver in onCreate, one "kill" broadcast
            // finishes all screens that have not yet been destroyed.
            BaseNormalActivity.this.finish();
        }
    }

    @Override
    public void notifyed(final EventMessage message) {
        // forUpdate posts its own UI work; the other handled cases post theirs here, and all other
        // message types are ignored.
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
                // The payload must be a String; it is shown as a toast before the session is torn
                // down.
                final String desc = (String) message.mDate;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipTool.onCreateToastDialog(BaseNormalActivity.this, desc);
                        SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
                        // Empties the saved token and zeroes its expiry, then starts the
                        // disconnect service action, closes every screen through "kill", and opens
                        // login.
                        sharePreferenceWrap.putString("token", "");
                        sharePreferenceWrap.putLong("tokenexpire", 0);
                        BaseNormalActivity.this.startService(new Intent("com.appkefu.lib.action.DISCONNECT"));
                        Intent i = new Intent("kill");
                        i.setType("text/plain");

                        //针对活动的接收广播，一旦接收到kill消息，立即finish
                        sendBroadcast(i);

                        startActivity(new Intent(BaseNormalActivity.this, LoginActivity.class));
                    }
                });
                break;
            case TOKENEXPRICE:
                // Token expiry goes through exactly the same teardown as logout, using its own
                // message text.
                final String descto = (String) message.mDate;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipTool.onCreateToastDialog(BaseNormalActivity.this, descto);
                        SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
                        sharePreferenceWrap.putString("token", "");
                        sharePreferenceWrap.putLong("tokenexpire", 0);
                        BaseNormalActivity.this.startService(new Intent("com.appkefu.lib.action.DISCONNECT"));
                        Intent i = new Intent("kill");
                        i.setType("text/plain");

                        //针对活动的接收广播，一旦接收到kill消息，立即finish
                        sendBroadcast(i);
                        startActivity(new Intent(BaseNormalActivity.this, LoginActivity.class));
                    }
                });
                break;
            default:
                break;

        }
    }

    private void forceAddFollow(EventMessage message) {
        // The payload must be a JSONObject; the dialog is a shared singleton that receives this
        // activity.
        final JSONObject followInfo = (JSONObject) message.mDate;
        ForceAddFollowNoteDialog.getInstance().showDialog(this, followInfo);
    }

    private void forUpdate(final EventMessage message) {

        final UpdateEntity entity = (UpdateEntity) message.mDate;
        // Only force == 1 shows a dialog; any other value is ignored. The dialog cannot be
        // cancelled, so its update button is the only way out.
        if (entity.getForce() == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseNormalActivity.this);

                    builder.setCancelable(false);
                    builder.setMessage(R.string.update_content);

                    builder.setPositiveButton(R.string.update_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            BaseNormalActivity.this.startService(new Intent("com.appkefu.lib.action.DISCONNECT"));
                            Intent i = new Intent("kill");
                            i.setType("text/plain");

                            //针对活动的接收广播，一旦接收到kill消息，立即finish
                            sendBroadcast(i);
                            // The updater popup is run with the entity's URL and version after the
                            // kill broadcast has been sent.
                            EallApplication.getInstance().getUpdater().getUpdaterPopup(entity.getUrl(), entity.getVersion()).run();


                        }
                    });
                    builder.show();
                }
            });

        }

    }

    public void showHint(Bundle bundle) {
        // Only layouts that contain a filter_hint view show the hint; the text comes from the
        // bundle's "hint" string.
        FilterHint fHint = (FilterHint) findViewById(R.id.filter_hint);
        if (fHint != null) {
            fHint.setVisibility(View.VISIBLE);
            fHint.setText(bundle.getString("hint"));
        }
    }

}
