/*
 * Adds no behaviour of its own and uses BaseControl's as inherited.
 */
package com.dalmevio.beaver.control;

import com.dalmevio.beaver.proxy.MessageProxy;

public class CalculatorControl extends BaseControl {
	public CalculatorControl(MessageProxy _mMethodCallBack) {
		super(_mMethodCallBack);
	}
}
