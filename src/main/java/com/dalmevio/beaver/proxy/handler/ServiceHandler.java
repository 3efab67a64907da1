/*
 * Runs the same toast and reflective callback dispatch as AsyObjHandler, but for a weakly held
 * BaseAnsyService, which also serves as the toast context. Messages are dropped once the service
 * is collected or isDestory() reports true. Lookup tries a method taking a Bundle before a
 * no-argument one. Failures become toasts, except exceptions thrown by the callback itself, which
 * are only printed.
 */
package com.dalmevio.beaver.proxy.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.proxy.MessageArg;
import com.dalmevio.beaver.service.BaseAnsyService;
import com.dalmevio.beaver.util.TipTool;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceHandler<T extends BaseControl> extends  Handler {
    private WeakReference<BaseAnsyService<T>> mReference;

    public ServiceHandler(BaseAnsyService<T> baseAnsyService){
        this.mReference = new WeakReference<BaseAnsyService<T>>(baseAnsyService);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseAnsyService<T> service = mReference.get();
        // Guards against calling back into a service that is already torn down but still
        // reachable.
        if (service != null && ! service.isDestory()){
            switch (msg.arg1){
                //提示消息
                case MessageArg.ARG1.TOAST_MESSAGE:
                    if (msg.obj instanceof  String){
                        TipTool.onCreateToastDialog(service, "" + msg.obj);
                    }else if (msg.obj  instanceof  Integer){
                        // Integer payloads are string resource ids resolved by the service.
                        TipTool.onCreateToastDialog(service, "" + service.getString((int) msg.obj));
                    } else {
                        TipTool.onCreateToastDialog(service, "" + msg.obj);
                    }
                    break;
                //回调处理
                case MessageArg.ARG1.CALL_BACKMETHOD:
                    invokeMethod(service,msg);
                    break;
            }
        }
    }

    private void  invokeMethod(BaseAnsyService<T> service, Message msg){
        try {
            Method m;
            if(msg.obj instanceof  String){
                try {
                    m = service.getClass().getMethod(msg.obj + "", Bundle.class);
                    if(m != null) {
                        m.setAccessible(true);
                        m.invoke(service, msg.getData());
                    }
                }catch (NoSuchMethodException e){
                    // Falls back to the no-argument method of the same name; a miss there is
                    // reported by the NoSuchMethodException catch below.
                    invokeNoArgMethod(service, msg);
                }
            }else {
                // A payload that is not a method name is shown rather than thrown, e.g. obj 5
                // toasts "Method error:5".
                TipTool.onCreateToastDialog(service,"Method error:"+msg.obj);
            }
        }catch (NoSuchMethodException e){
            e.printStackTrace();
            TipTool.onCreateToastDialog(service,"NoSuchMethodException"+e.getMessage());
        }catch (IllegalAccessException e){
            e.printStackTrace();
            TipTool.onCreateToastDialog(service,"IllegalAccessException"+e.getMessage());
        }catch (InvocationTargetException e){
            // InvocationTargetException wraps whatever the callback threw; no catch-all follows,
            // so unchecked exceptions such as IllegalArgumentException leave handleMessage.
            e.printStackTrace();
        }
    }

    private void invokeNoArgMethod(BaseAnsyService<T> service, Message msg)throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Method m = service.getClass().getMethod(msg.obj + "");
        if (m != null) {
            m.setAccessible(true);
            m.invoke(service);
        } else {
            throw new NoSuchMethodException(""+msg.obj);
        }
    }
}
