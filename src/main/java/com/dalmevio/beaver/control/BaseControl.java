/*
 * Base for controls that call the shared API or the database and report results to the UI through
 * a MessageProxy. A typical action puts its result into mModel and then sends a UI_MESSAGE naming
 * the callback method. Any exception goes to dealWithException, which turns it into a toast or a
 * log line. The api and sharePreference fields are static, so every control shares them. The
 * ORMLite helper is taken lazily per instance and given back in onDestroy.
 */
package com.dalmevio.beaver.control;

import android.database.SQLException;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.module.api.EallApi;
import com.dalmevio.beaver.module.dao.DatabaseHelper;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageArg;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.shareprefrence.DefaultSharePreference;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.utils.L;
import com.orhanobut.logger.Logger;

import de.devland.esperandro.Esperandro;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Base for controls. Results go into mModel and the UI is told through mMethodCallBack. In this
 * class arg1 = TOAST_MESSAGE marks a toast whose text is in obj, and arg1 = CALL_BACKMETHOD marks
 * a callback named by obj.
 */
public class BaseControl implements Cloneable {
    protected MessageProxy mMethodCallBack;
    /**
     * Read from the application instance when the class is first loaded, so that instance must
     * already exist.
     */
    protected static EallApi api = EallApplication.getInstance().getApi();
    /**
     * Null until setModel is called. Actions that put results here need it set first.
     */
    protected ModelMap mModel;
    protected static SharePreferenceWrap sharePreference = new SharePreferenceWrap();
    protected DatabaseHelper databaseHelper = null;

    public BaseControl(MessageProxy _mMethodCallBack) {
        mMethodCallBack = _mMethodCallBack;
    }

    public void setModel(ModelMap _mModel) {
        mModel = _mModel;
    }

    /**
     * OpenHelperManager counts its users. This instance acquires at most once and gives the helper
     * back in onDestroy.
     */
    protected DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(EallApplication
                    .getInstance(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    public void onResume() {

    }

    public void onStop() {
        mMethodCallBack.clearAllMessage();
    }

    public void onDestroyView() {
        mMethodCallBack.clearAllMessage();
    }

    /**
     * Releases only if this instance acquired the helper. Nulling the field stops a second
     * onDestroy from releasing again and lets getHelper acquire afresh.
     */
    public void onDestroy() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * JSON errors are only logged, 30 times over, with no toast. Service errors show the server's
     * own message. Network, timeout and host failures show fixed texts. SQL and all other
     * exceptions are only logged. Since SocketTimeoutException is an InterruptedIOException,
     * socket timeouts get the timeout toast.
     */
    protected void dealWithException(Exception e) {
        if (e instanceof DalmevioJSONException) {
            for (int i = 0; i < 30; i++) {
                Logger.t("error").e("数据异常" + " exception is DalmevioJSONException " + "不要怕，这是重复的日志输出" + " 现在其实只是一个地方发生了错 aHa~ ");
                Log.e("----", "数据异常" + " exception is DalmevioJSONException");
            }

        } else if (e instanceof DalmevioServiceException) {
            sendToastMessage(e.getMessage());
        } else if (e instanceof DalmevioNetworkDisableException) {
            sendToastMessage("无法连接网络");
        } else if (e instanceof InterruptedIOException) {
            sendToastMessage("下载内容超时");
        } else if (e instanceof UnknownHostException
                || e instanceof HttpHostConnectException) {
            sendToastMessage("无法连接到服务器");
        } else if (e instanceof SQLException) {
            L.e(e);
        } else {
            L.e(e);
        }
    }

    protected void sendToastMessage(String toast) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.TOAST_MESSAGE;
        msg.obj = toast;
        mMethodCallBack.sendMessage(msg);
    }

    /**
     * Puts an Integer, not a String, in obj, so the receiver has to tell the two apart.
     */
    protected void sendToastMessage(int toast) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.TOAST_MESSAGE;
        msg.obj = toast;
        mMethodCallBack.sendMessage(msg);
    }

    /**
     * Every sendMessage overload names the callback method in obj. The Bundle overloads attach
     * data with setData, and the delayed ones post through sendMessageDelay.
     */
    protected void sendMessage(String method) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;
        mMethodCallBack.sendMessage(msg);
    }

    protected void sendMessage(String method, long delayMillis) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;
        mMethodCallBack.sendMessageDelay(msg, delayMillis);
    }

    protected void sendMessage(String method, Bundle bundle) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;
        msg.setData(bundle);
        mMethodCallBack.sendMessage(msg);
    }

    protected void sendMessage(String method, Bundle bundle, long delayMillis) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;
        msg.setData(bundle);
        mMethodCallBack.sendMessageDelay(msg, delayMillis);
    }

    /**
     * Builds the message but does not send it. The caller fills in anything else and sends it.
     */
    protected Message getDataMessage(Bundle bundle) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.setData(bundle);
        return msg;
    }

    protected Message getDataMessage(String method, Bundle bundle) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;
        msg.setData(bundle);
        return msg;
    }

    protected Message getMessage() {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        return msg;
    }

    protected Message getMessage(String method) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;
        return msg;
    }

    protected Message getToastMessage(String toastMsg) {
        Message msg = mMethodCallBack.ObtionMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.TOAST_MESSAGE;
        msg.obj = toastMsg;
        return msg;
    }

    /**
     * Esperandro supplies an implementation of the given preferences interface, bound to the
     * application context.
     */
    public <P> P getSharePreference(Class<P> spClass) {
        return Esperandro.getPreferences(spClass, EallApplication.getInstance());
    }

    public DefaultSharePreference getDefaultSharePreference() {
        return getSharePreference(DefaultSharePreference.class);
    }

    @AsynMethod
    public void getTaskList() {
        try {
            List<BuyHouseCustomerEntity> homeTaskEntities = api.getGrabTask();
            // The list goes under integer key 1, while getTask uses string keys. Both send
            // getTaskCallBack, so that callback must check which keys are present.
            mModel.put(1, homeTaskEntities);
            sendMessage("getTaskCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void getTask(String task_id, boolean isShowPop) {
        try {
            BuyHouseCustomerEntity task = api.getTask(task_id);
            mModel.put("taskEntity", task);
            mModel.put("isShowPop", isShowPop);
            sendMessage("getTaskCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void apply(String task_id, String grabType) {
        try {
            // If apply throws, neither the preference flag nor the callback is set.
            api.apply(task_id);
            getDefaultSharePreference().receiveCall(true);
            mModel.put("grabType", grabType);
            sendMessage("applyCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void apply(String task_id) {
        try {
            api.apply(task_id);
            // Same as the overload above, except no grabType is put into the model.
            getDefaultSharePreference().receiveCall(true);
            sendMessage("applyCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void anonymousCallNormal(String type, String id) {
        try {
            api.anonymousCallNormal(type, id);
            // Records false, whereas apply records true.
            getDefaultSharePreference().receiveCall(false);
            sendMessage("anonymousCallNormalCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }
}
