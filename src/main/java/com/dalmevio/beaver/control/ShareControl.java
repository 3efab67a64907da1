/*
 * Control with no methods of its own; all behaviour comes from BaseControl.
 */
package com.dalmevio.beaver.control;

import com.dalmevio.beaver.proxy.MessageProxy;

public class ShareControl extends BaseControl {

	public ShareControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

}
