/*
 * Keeps results in a HashMap keyed by the raw value inside a GKey. A GString("a") and the plain
 * key "a" therefore address the same entry, whichever one was used to store it.
 */
package com.dalmevio.beaver.proxy;

import java.util.HashMap;
import java.util.List;

/**
 * 控制层存放结果, 界面在回调中读取. GString/GInteger 与其包含的键指向同一项.
 */
public class ModelMap extends HashMap<Object, Object> {

    public Object put(GKey key, Object value) {
        return super.put(key.key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(GKey key) {
        return (T) super.get(key.key);
    }

    public List getList(Object key) {
        // Takes either a GKey, which it unwraps, or a raw key. A stored value that is not a List
        // throws ClassCastException.
        return (List) super.get(key instanceof GKey ? ((GKey) key).key : key);
    }

    public static class GKey {
        final Object key;

        GKey(Object key) {
            this.key = key;
        }
    }

    public static class GString extends GKey {
        public GString(String key) {
            super(key);
        }
    }

    public static class GInteger extends GKey {
        public GInteger(Integer key) {
            super(key);
        }
    }
}
