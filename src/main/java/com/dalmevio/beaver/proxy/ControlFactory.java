/*
 * Generates a runtime subclass of a control class with dexmaker and passes the MessageProxy to its
 * constructor. That constructor must exist. Every call on the proxy is routed to the interceptor
 * whose index the filter returns for that method. With a single-entry array, the filter must
 * answer 0 for every method, or the lookup throws.
 */
package com.dalmevio.beaver.proxy;

import com.dalmevio.beaver.proxy.callback.AsynMethodAtomInterceptor;
import com.dalmevio.beaver.proxy.callback.Interceptor;
import com.dalmevio.beaver.proxy.filter.AsynMethodFilter;
import com.dalmevio.beaver.proxy.filter.InterceptorFilter;
import com.google.dexmaker.stock.ProxyBuilder;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 生成控制层代理: 带 @AsynMethod 的方法在线程池中执行, 结果通过 MessageProxy 回到界面.
 */
public class ControlFactory {

    public static <T> T getControlInstance(Class<T> controlClass, MessageProxy messageProxy) {
        final Interceptor[] interceptors = {new AsynMethodAtomInterceptor(messageProxy)};
        final InterceptorFilter filter = new AsynMethodFilter();
        try {
            return ProxyBuilder.forClass(controlClass)
                    .constructorArgTypes(MessageProxy.class)
                    .constructorArgValues(messageProxy)
                    .handler(new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            return interceptors[filter.accept(method)].intercept(proxy, method, args);
                        }
                    }).build();
        } catch (IOException e) {
            // Generating the proxy class can throw IOException, which is rethrown unchecked so
            // callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
