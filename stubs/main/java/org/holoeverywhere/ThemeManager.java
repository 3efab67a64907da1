// Stands in for HoloEverywhere's ThemeManager: the light theme flag (the framework's holo-light dialog theme) and removeTheme.
package org.holoeverywhere;

import android.app.Activity;

public final class ThemeManager {
    @SuppressWarnings("deprecation")
    public static final int LIGHT = android.app.AlertDialog.THEME_HOLO_LIGHT;

    private ThemeManager() {
    }

    /** No theme travels in intents here, so there is nothing to remove; activities call setTheme themselves. */
    public static void removeTheme(Activity activity) {
    }
}
