package com.dalmevio.beaver.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要异步执行的方法.
 * <p/>
 * 方法返回的 Message 会交给回调处理, arg1 == CALL_BACKMETHOD 且 obj 为空时, obj 会被设为 "方法名CallBack".
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AsynMethod {

    public enum ArgeType {
        /** 表示当前方法运行时, 不考虑请求的顺序情况 */
        normal,
        /** 如果方法正在执行时再请求一次, 该次请求会被忽略. */
        atom;
    }

    /**
     * Default normal runs every call; atom skips a call while one of the same method name is still
     * running.
     */
    ArgeType methodType() default ArgeType.normal;
}
