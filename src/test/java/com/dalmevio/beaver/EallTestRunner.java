/*
 * Replaces Robolectric's default runner with one change to its sandbox class-loader setup. Every
 * test class annotated with it gets the same package rule.
 */
package com.dalmevio.beaver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The runner of every Robolectric test: android-all holds old org.apache.http classes that would
 * shadow httpclient's, so the sandbox takes that package from the class path.
 */
public class EallTestRunner extends RobolectricTestRunner {

    public EallTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for this method and only adds org.apache.http. as
        // a package the sandbox does not acquire, so those classes load from the test class path.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
