/*
 * Dispatches Android Handler messages on behalf of a target object that it holds only weakly.
 * handleMessage reads arg1 either to show a toast or to call back a public method named by
 * msg.obj. invokeMethod first tries that method with a Bundle parameter, passing the message data,
 * and falls back to invokeNoArgMethod when no such overload exists. Reflection failures are only
 * logged, never rethrown.
 */
package com.dalmevio.beaver.proxy.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.proxy.MessageArg;
import com.dalmevio.beaver.util.TipTool;
import com.nostra13.universalimageloader.utils.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AsyObjHandler extends  Handler {
    /**
     * Weak so pending messages do not keep the target alive; once it is collected, handleMessage
     * drops every message.
     */
    private WeakReference<Object> mReference;

    public AsyObjHandler(Object fragment){
        this.mReference = new WeakReference<Object>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        Object fragment = mReference.get();
        if (fragment != null){
            // arg1 selects the action: TOAST_MESSAGE shows a toast, CALL_BACKMETHOD calls a method
            // on the target by name, and any other value is ignored.
            switch (msg.arg1){
                //提示消息
                case MessageArg.ARG1.TOAST_MESSAGE:
                    if (msg.obj instanceof  String){
                        TipTool.onCreateToastDialog(EallApplication.getInstance(), "" + msg.obj);
                    }else if (msg.obj  instanceof  Integer){
                        // An Integer is taken as a string resource id and resolved through the
                        // application context before the toast.
                        TipTool.onCreateToastDialog(EallApplication.getInstance(), "" + EallApplication.getInstance().getString((int) msg.obj));
                    } else {
                        TipTool.onCreateToastDialog(EallApplication.getInstance(), "" + msg.obj);
                    }
                    break;
                //回调处理
                case MessageArg.ARG1.CALL_BACKMETHOD:
                    invokeMethod(fragment,msg);
                    break;
            }
        }
    }

    private void  invokeMethod(Object fragment, Message msg){
        try {
            Method m;
            if(msg.obj instanceof  String){
                try {
                    // getMethod matches only public methods, inherited ones included, whose single
                    // parameter is exactly Bundle.
                    m = fragment.getClass().getMethod(msg.obj + "", Bundle.class);
                    if(m != null) {
                        m.setAccessible(true);
                        m.invoke(fragment, msg.getData());
                    }
                }catch (NoSuchMethodException e){
                    // If the no-argument method is missing too, its NoSuchMethodException leaves
                    // this inner try and is logged by the outer catch.
                    invokeNoArgMethod(fragment,msg);
                }
            }else {
                // Thrown only to reach the catch-all below, which logs it.
                throw new Exception("message error msg.obj not an string object");
            }
        }catch (NoSuchMethodException e){
            L.e("NoSuchMethodException!!!"+e.getMessage());
        }catch (IllegalAccessException e){
            L.e("IllegalAccessException!!!");
        }catch (InvocationTargetException e){
            L.e("InvocationTargetException!!!");
        }catch (Exception e){
            L.e("Exception!!!");
        }
    }

    private void invokeNoArgMethod(Object fragment, Message msg) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Method m = fragment.getClass().getMethod(msg.obj + "");
        if (m != null) {
            m.setAccessible(true);
            m.invoke(fragment);
        } else {
            throw new NoSuchMethodException(""+msg.obj);
        }
    }
}
