/*
 * Builds the JSON once in the constructor; getCallback serializes it again on each call.
 */
package com.dalmevio.beaver.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 重新登录后回到详情页的 callback：{"target","uid","type","servercode"}
 */
public class CallbackEntity {
    /**
     * The true flag makes fastjson keep insertion order, so keys come out as target, uid, type,
     * servercode.
     */
    private final JSONObject json = new JSONObject(true);

    public CallbackEntity(String target, String uid, String type, String servercode) {
        json.put("target", target);
        json.put("uid", uid);
        json.put("type", type);
        json.put("servercode", servercode);
    }

    public String getCallback() {
        return json.toJSONString();
    }
}
