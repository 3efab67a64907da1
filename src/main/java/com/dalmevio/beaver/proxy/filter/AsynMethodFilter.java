/*
 * Implements InterceptorFilter by answering 0 for every method passed in.
 */
package com.dalmevio.beaver.proxy.filter;

import java.lang.reflect.Method;

public class AsynMethodFilter implements InterceptorFilter {


    @Override
    public int accept(Method method) {
        return 0;
    }
}
