/*
 * Declares one check that maps a reflected Method to an int code.
 */
package com.dalmevio.beaver.proxy.filter;

import java.lang.reflect.Method;

public interface InterceptorFilter {
    public int accept(Method method);
}
