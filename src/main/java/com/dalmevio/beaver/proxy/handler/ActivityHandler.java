/*
 * Adds nothing to AsyObjHandler; it only gives activity callbacks their own type.
 */
package com.dalmevio.beaver.proxy.handler;

/**
 * 界面的回调 Handler，与 AsyObjHandler 相同的分发
 */
public class ActivityHandler extends AsyObjHandler {
    public ActivityHandler(Object activity) {
        super(activity);
    }
}
