package com.dalmevio.beaver.proxy.callback;

import android.os.Message;

import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageArg;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.google.dexmaker.stock.ProxyBuilder;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each method marked AsynMethod on a shared cached thread pool and returns null at once,
 * passing any Message it returns to the MessageProxy; other methods call the superclass code
 * directly. Unlike the atom variant, no call is dropped, so several calls to one method can run at
 * the same time.
 */
public class AsynMethodInterceptor implements Interceptor {

    private MessageProxy mMethodCallBack;

    private static ExecutorService pool = Executors.newCachedThreadPool();

    public AsynMethodInterceptor(MessageProxy methodCallBack) {
        mMethodCallBack = methodCallBack;
    }

    @Override
    public Object intercept(final Object proxy, final Method method, final Object[] args) throws Throwable {
        final AsynMethod asynMethod = method.getAnnotation(AsynMethod.class);
        if (asynMethod != null) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Object result = ProxyBuilder.callSuper(proxy, method, args);
                        // The exact-class test means only a Message result is forwarded; anything
                        // else is dropped.
                        if (result != null && result.getClass() == Message.class) {
                            Message msg = (Message) result;
                            switch (msg.arg1) {
                                case MessageArg.ARG1.CALL_BACKMETHOD:
                                    if (msg.obj == null || !(msg.obj instanceof String) || "".equals(msg.obj.toString().trim())) {
                                        // Example: for method refresh with null, non-String or
                                        // blank obj, obj becomes "refreshCallBack".
                                        msg.obj = method.getName() + "CallBack";
                                    }
                                    break;
                            }
                            mMethodCallBack.sendMessage(msg);
                        }
                    } catch (Throwable throwable) {
                        // Exceptions from the background run are printed and swallowed, so no
                        // message is sent for that call.
                        throwable.printStackTrace();
                    }
                }
            });
            return null;
        }
        return ProxyBuilder.callSuper(proxy, method, args);
    }
}
