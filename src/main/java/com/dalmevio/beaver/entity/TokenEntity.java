/*
 * Pairs a token string with a long expire value that is 0 until set; nothing here compares expire
 * with the current time.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class TokenEntity implements Serializable {
    private String token;
    private long expire;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
