/*
 * Overrides one check in Robolectric's context shadow so that service-intent validation depends on
 * the app's target SDK, not on the runtime's level.
 */
package com.dalmevio.beaver;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric refuses every implicit service intent; Android does so only from target SDK 21 on. The
 * manifest targets 19, where the app's implicit starts of KFMainService are allowed.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowLegacyContextImpl extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        // Reads targetSdkVersion from the running application. At 21 (LOLLIPOP) or above, the
        // parent's check runs unchanged; below it, for example at 19, the intent is accepted with
        // no check at all.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
