/*
 * Receives a position and a Bundle when a refresh is reported.
 */
package com.dalmevio.beaver.common;

import android.os.Bundle;

public interface IRefreshBack {
	public void onRefresh(int position, Bundle bundle);
}
