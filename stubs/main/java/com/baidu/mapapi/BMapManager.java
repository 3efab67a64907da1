// Stand-in for Baidu map SDK BMapManager: nothing to start, no key check, no network; keeps the context for the search stand-in.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public void init(MKGeneralListener listener) {
    }

    public Context getContext() {
        return context;
    }
}
