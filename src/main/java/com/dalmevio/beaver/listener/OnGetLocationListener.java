/*
 * Callbacks for a location request: preparation, a successful fix, or failure.
 */
package com.dalmevio.beaver.listener;

import com.baidu.location.BDLocation;

public interface OnGetLocationListener {
    public void onSucceed(BDLocation location);

    public void onFailed();

    public void onPrepare();
}
