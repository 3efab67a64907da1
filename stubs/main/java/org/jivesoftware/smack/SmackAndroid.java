// Stand-in for aSmack's org.jivesoftware.smack.SmackAndroid. Plain smack 3.2.1 reads its providers from its
// own jar and the app connects by host and port (no DNS SRV), so there is nothing to set up or release.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {
    private SmackAndroid() {
    }

    /**
     * A new object on every call; aSmack's init keeps a single instance.
     */
    public static SmackAndroid init(Context ctx) {
        return new SmackAndroid();
    }

    public void onDestroy() {
    }
}
