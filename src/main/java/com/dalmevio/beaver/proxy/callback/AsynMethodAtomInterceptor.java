/*
 * Carries out calls on a dexmaker proxy. A method marked AsynMethod runs its superclass code on a
 * shared cached thread pool and the call returns null at once; other methods run directly on the
 * caller's thread. For the atom type, the method name is held in a synchronized set from the call
 * until the background run ends, and calls with the same name in that time are dropped. A Message
 * returned by the method is passed to the MessageProxy.
 */
package com.dalmevio.beaver.proxy.callback;

import android.os.Message;
import android.os.Process;

import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageArg;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.google.dexmaker.stock.ProxyBuilder;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsynMethodAtomInterceptor implements Interceptor {

    private MessageProxy mMethodCallBack;
    /**
     * Holds method names, not Method objects, so overloads with the same name block each other.
     */
    private Set<String> methodHashSet;

    /**
     * Static, so every instance of this class shares the same threads.
     */
    private static ExecutorService pool = Executors.newCachedThreadPool();

    public AsynMethodAtomInterceptor(MessageProxy methodCallBack) {
        mMethodCallBack = methodCallBack;
        methodHashSet = Collections.synchronizedSet(new HashSet<String>());
    }

    @Override
    public Object intercept(final Object proxy,  final Method method,  final Object[] args) throws Throwable {
        final AsynMethod asynMethod = method.getAnnotation(AsynMethod.class);
        if (asynMethod != null) {
            AsynMethod.ArgeType type = asynMethod.methodType();
            switch (type) {
                case atom:
                    if(methodHashSet.contains(method.getName())){
                        // A second call while the first is pending or running returns null and
                        // never runs the method.
                        return null;
                    }else{
                        methodHashSet.add(method.getName());
                    }
                break;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // Lowers the priority of the pool thread so background work yields to the UI
                    // thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        Object result = null;
                        AsynMethod.ArgeType type = asynMethod.methodType();

                        switch (type){
                            case atom:
                                try {
                                    result = ProxyBuilder.callSuper(proxy, method, args);
                                } finally {
                                    // In a finally block so the name is freed even when the method
                                    // throws, otherwise later calls to it would be dropped.
                                    methodHashSet.remove(method.getName());
                                }
                            break;
                            case normal:
                                result = ProxyBuilder.callSuper(proxy, method, args);
                            break;
                        }
                        // Only an exact Message result is forwarded; null, another type or a
                        // thrown exception sends nothing.
                        if (result != null && result.getClass() == Message.class) {
                            Message msg = (Message) result;
                            switch (msg.arg1) {
                                case MessageArg.ARG1.CALL_BACKMETHOD:
                                    if (msg.obj == null || !(msg.obj instanceof String) || "".equals(msg.obj.toString().trim())) {
                                        // Example: a method loadData returning a CALL_BACKMETHOD
                                        // message with null or blank obj gets obj
                                        // "loadDataCallBack".
                                        msg.obj = method.getName() + "CallBack";
                                    }
                                    break;
                            }
                            mMethodCallBack.sendMessage(msg);
                        }
                    } catch (Throwable throwable) {
                        // Errors are printed here and not passed to the caller, who already got
                        // null.
                        throwable.printStackTrace();
                    }
                }
            });
            return null;
        }
        return ProxyBuilder.callSuper(proxy, method, args);//无注解方法直接调用原方法
    }
}
