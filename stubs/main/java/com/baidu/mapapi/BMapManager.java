// Stand-in for Baidu map SDK BMapManager: nothing to start, no key check, no network.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public void init(MKGeneralListener listener) {
    }
}
