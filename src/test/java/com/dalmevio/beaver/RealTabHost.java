/*
 * Empty shadows with no shadow methods, so TabHost and TabSpec keep the framework's behavior.
 * AppStart lists both in its @Config.
 */
package com.dalmevio.beaver;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code: Robolectric's shadow adds each tab indicator to the host, not to its TabWidget. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec gets its own empty shadow next to the host's, so tab specs also keep their real
     * code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
