/*
 * Offers an emptyCache call that does nothing.
 */
package com.dalmevio.im.xmpp;

/**
 * 实体能力（XEP-0115）缓存。smack 3.2.1 不做实体能力发现，没有缓存可清
 */
public class XmppEntityCapsCache {

    public static void emptyCache() {
    }
}
