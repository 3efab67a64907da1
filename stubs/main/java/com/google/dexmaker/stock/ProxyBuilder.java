// Stand-in for dexmaker's com.google.dexmaker.stock.ProxyBuilder (dex loading cannot run on a JVM):
// the same fluent API, making JVM subclass proxies with byte-buddy.
package com.google.dexmaker.stock;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static net.bytebuddy.matcher.ElementMatchers.isFinal;
import static net.bytebuddy.matcher.ElementMatchers.isProtected;
import static net.bytebuddy.matcher.ElementMatchers.isPublic;
import static net.bytebuddy.matcher.ElementMatchers.not;

public final class ProxyBuilder<T> {
    private static final String FIELD = "$__handler";
    private static final Map<Class<?>, Class<?>> proxyClasses = new ConcurrentHashMap<Class<?>, Class<?>>();
    private final Class<T> baseClass;
    private InvocationHandler handler;
    private Class<?>[] constructorArgTypes = new Class<?>[0];
    private Object[] constructorArgValues = new Object[0];

    private ProxyBuilder(Class<T> clazz) {
        baseClass = clazz;
    }

    public static <T> ProxyBuilder<T> forClass(Class<T> clazz) {
        return new ProxyBuilder<T>(clazz);
    }

    public ProxyBuilder<T> handler(InvocationHandler handler) {
        this.handler = handler;
        return this;
    }

    public ProxyBuilder<T> constructorArgTypes(Class<?>... types) {
        constructorArgTypes = types;
        return this;
    }

    public ProxyBuilder<T> constructorArgValues(Object... values) {
        constructorArgValues = values;
        return this;
    }

    public T build() throws IOException {
        Class<?> c = proxyClasses.computeIfAbsent(baseClass, b -> new ByteBuddy().subclass(b)
                .defineField(FIELD, InvocationHandler.class, Visibility.PUBLIC)
                .method(isPublic().or(isProtected()).and(not(isFinal())))
                .intercept(InvocationHandlerAdapter.toField(FIELD))
                .make().load(b.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER).getLoaded());
        try {
            T proxy = baseClass.cast(c.getConstructor(constructorArgTypes).newInstance(constructorArgValues));
            c.getField(FIELD).set(proxy, handler);
            return proxy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object callSuper(Object proxy, Method method, Object... args) throws Throwable {
        Class<?> c = proxy.getClass();
        return MethodHandles.privateLookupIn(c, MethodHandles.lookup()).unreflectSpecial(method, c)
                .bindTo(proxy).invokeWithArguments(args);
    }
}
