/*
 * Adds nothing to BaseAsynObject beyond requiring T to be a BaseControl.
 */
package com.dalmevio.beaver.vo;

import com.dalmevio.beaver.common.BaseAsynObject;
import com.dalmevio.beaver.control.BaseControl;

public abstract class BaseAsyObject<T extends BaseControl> extends BaseAsynObject<T> {
}
