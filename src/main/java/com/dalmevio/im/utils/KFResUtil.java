/*
 * Looks up resource ids by name in the given context's own package. getResofR wraps the context in
 * a new instance on every call, and getDrawable returns 0 when no drawable has that name.
 */
package com.dalmevio.im.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class KFResUtil {
    private final Context ctx;

    private KFResUtil(Context ctx) {
        this.ctx = ctx;
    }

    public static KFResUtil getResofR(Context ctx) {
        return new KFResUtil(ctx);
    }

    public int getDrawable(String name) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }
}
