/*
 * Hook that decides how a proxied method call runs and what it returns.
 */
package com.dalmevio.beaver.proxy.callback;

import java.lang.reflect.Method;

public interface Interceptor {
    public Object intercept(Object proxy,
                            Method method,
                            Object[] args) throws Throwable;
}
