/*
 * Turns a server JSON response with an envelope of code, data, desc and callback into items of
 * type T, while subclasses supply the per-item conversion and an optional inner key. Every public
 * parse path except parserInnerList goes through parserWrap. That method posts update and follow
 * events to EventCenter, then returns the data text for a non-negative code or throws for a
 * negative one, posting extra events for some codes. When getTitle gives a non-empty key, data is
 * read as an object, the value under that key goes to parseInner, and the remaining fields are
 * kept in jsonObjectExt. Without a title, data itself goes to parseInner. jsonObjectExt is
 * per-instance state that each titled parse overwrites, so getExtByTitle reflects only the latest
 * one.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.UpdateEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class AbstractJSONParser<T> implements JSONParser<T> {
    private static final String CALLBACK = "callback";
    private static final String DESC = "desc";
    private static final String CODE = "code";
    private static final String DATA = "data";
    private static final String UPDATE = "update";
    /**
     * Holds the data object from the last titled parse with the title key removed, so its sibling
     * fields stay readable through getExtByTitle. It stays null until a titled parse succeeds, and
     * untitled parses leave it as it was.
     */
    protected JSONObject jsonObjectExt;

    /**
     * Receives the JSON text of one item. Subclasses may throw JSONException, which the callers
     * wrap as DalmevioJSONException.
     */
    abstract protected T parseInner(String jsonString) throws JSONException, DalmevioJSONException;

    /**
     * 把 JSON 数组字符串逐项转换为 T 的列表
     *
     * @param jsonString
     * @return {@link java.util.ArrayList}
     * @throws com.dalmevio.beaver.module.exception.DalmevioJSONException
     */
    protected final ArrayList<T> parserInnerList(String jsonString)
            throws DalmevioJSONException {
        try {
            // Takes bare array text with no envelope, so no code is checked and no events are
            // posted. Each element's text goes to parseInner in order.
            JSONArray jsonArray = new JSONArray(jsonString);
            int n = jsonArray.length();
            ArrayList<T> resultArray = new ArrayList<T>(n);
            for (int i = 0; i < n; i++) {
                resultArray.add(parseInner(jsonArray.getString(i)));
            }
            return resultArray;
        } catch (JSONException e) {
            throw new DalmevioJSONException(e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.dalmevio.beaver.module.parser.JSONParser#parser(java.lang.String)
     */
    @Override
    final public T parser(String jsonString) throws DalmevioJSONException,
            DalmevioServiceException {
        try {
            // Invalid object text fails here and is wrapped with the original exception as its
            // cause, whereas the other wrappers pass on only the message.
            return parser(new JSONObject(jsonString));
        } catch (JSONException e) {
            throw new DalmevioJSONException(e);
        }
    }

    @Override
    /*
     * (non-Javadoc)
     *
     * @see
     * com.dalmevio.beaver.module.parser.JSONParser#parser(org.json.JSONObject)
     */
    final public T parser(JSONObject jsonObject) throws DalmevioJSONException,
            DalmevioServiceException {
        try {
            // DalmevioServiceException from parserWrap propagates unchanged; only a JSONException
            // is converted here.
            return parseInner(parserWrapObjectExt(jsonObject));
        } catch (JSONException e) {
            throw new DalmevioJSONException(e.getMessage());
        }
    }

    public static String parserWrapString(String jsonString) throws DalmevioJSONException,
            DalmevioServiceException, JSONException {
        // Unlike the instance parsers, this lets invalid text reach the caller as a raw
        // JSONException from the JSONObject constructor. Valid text follows the same code rules
        // and event posting.
        return parserWrap(new JSONObject(jsonString));
    }

    private final JSONArray parserWrapListExt(JSONObject jsonObject) throws DalmevioJSONException,
            DalmevioServiceException {
        try {
            JSONArray jsonArray;
            // With a title, data must itself be object text. For example, data
            // {"list":[...],"total":3} with title list yields the array and leaves {"total":3} in
            // jsonObjectExt; array or empty data fails as DalmevioJSONException.
            if (getTitle() != null && !getTitle().equals("")) {
                jsonObjectExt = new JSONObject(parserWrap(jsonObject));
                // optJSONArray gives null when the key is missing or is not an array, and the list
                // parsers treat that as no items. The array is taken before the key is removed, so
                // the removal does not affect it.
                jsonArray = jsonObjectExt.optJSONArray(getTitle());
                jsonObjectExt.remove(getTitle());
            } else {
                // Without a title, data itself must be array text. An absent data gives "", which
                // fails to parse and surfaces as DalmevioJSONException.
                jsonArray = new JSONArray(parserWrap(jsonObject));
            }
            return jsonArray;
        } catch (JSONException e) {
            throw new DalmevioJSONException(e.getMessage());
        }

    }

    private final String parserWrapObjectExt(JSONObject jsonObject) throws DalmevioJSONException,
            DalmevioServiceException {
        try {
            String res;
            if (getTitle() != null && !getTitle().equals("")) {
                jsonObjectExt = new JSONObject(parserWrap(jsonObject));
                // A missing title key gives parseInner an empty string rather than throwing.
                res = jsonObjectExt.optString(getTitle());
                jsonObjectExt.remove(getTitle());
            } else {
                res = parserWrap(jsonObject);
            }
            return res;
        } catch (JSONException e) {
            throw new DalmevioJSONException(e.getMessage());
        }
    }

    private static String parserWrap(JSONObject jsonObject) throws DalmevioJSONException,
            DalmevioServiceException {
        // Update and follow events are posted before the code is examined, so they fire even when
        // the response then throws for a negative code.
        if (jsonObject.has(UPDATE)) {
            UpdateEntity updateEntity = JSON.parseObject(jsonObject.optString(
                    UPDATE), UpdateEntity.class);
            // A force of 1 selects APPUPDATEFROCE; any other value selects APPUPDATE.
            if (1 == updateEntity.getForce()) {
                EventCenter.getInstance().addMessage(new EventMessage(MessageType.APPUPDATEFROCE, updateEntity));
            } else {
                EventCenter.getInstance().addMessage(new EventMessage(MessageType.APPUPDATE, updateEntity));
            }
        }
        if (jsonObject.has("follow")) {
            EventCenter.getInstance().addMessage(new EventMessage(MessageType.ADDFOLLOWFORCE, jsonObject.optJSONObject("follow")));
        }
        int code;
        try {
            // A missing or non-integer code becomes DalmevioJSONException, and none of the
            // code-specific events are posted.
            code = jsonObject.getInt(CODE);
        } catch (JSONException e) {
            throw new DalmevioJSONException(e.getMessage());
        }
        // Any non-negative code counts as success. Because data is read with optString, an absent
        // data yields an empty string.
        if (code >= 0) {
            return jsonObject.optString(DATA);
        } else {
            // Code -142 uses the whole response text as the exception message and posts no event.
            if (code == -142) {
                throw new DalmevioServiceException(jsonObject.toString());
            }
//            eventbus token 过期
            else if (code == -411) {
                String desc;
                String callBack;
                // Both desc and callback are required. If either is missing, DalmevioJSONException
                // is thrown and the TOKENEXPRICE event is not posted.
                try {
                    desc = jsonObject.getString(DESC);
                    callBack = jsonObject.getString(CALLBACK);
                } catch (JSONException e) {
                    throw new DalmevioJSONException(e.getMessage());
                }
                EventCenter.getInstance().addMessage(new EventMessage(MessageType.TOKENEXPRICE, desc, callBack));
                throw new DalmevioServiceException(desc);
            }
//             被迫登出
            else if (code == -999 || code == -403) {
                // Codes -999 and -403 share this branch, which has the same desc and callback
                // requirement as -411 but posts FORLOGINOUT.
                String desc;
                String callBack;
                try {
                    desc = jsonObject.getString(DESC);
                    callBack = jsonObject.getString(CALLBACK);
                } catch (JSONException e) {
                    throw new DalmevioJSONException(e.getMessage());
                }
                EventCenter.getInstance().addMessage(new EventMessage(MessageType.FORLOGINOUT, desc, callBack));
                throw new DalmevioServiceException(desc);
            } else if (code == -4121) {
                String desc;
                try {
                    desc = jsonObject.getString(DESC);

                } catch (JSONException e) {
                    throw new DalmevioJSONException(e.getMessage());
                }

                EventCenter.getInstance().addMessage(new EventMessage(MessageType.ORDER_GRABED, desc));

                // The exception carries no text, so for -4121 the desc reaches listeners only
                // through the ORDER_GRABED event.
                throw new DalmevioServiceException("");
            } else {
                // Every other negative code throws with desc as the message and posts nothing. A
                // missing desc becomes DalmevioJSONException.
                String desc;
                try {
                    desc = jsonObject.getString(DESC);

                } catch (JSONException e) {
                    throw new DalmevioJSONException(e.getMessage());
                }
                throw new DalmevioServiceException(desc);
            }
        }
    }

    @Override
    /*
     * (non-Javadoc)
     *
     * @see
     * com.dalmevio.beaver.module.parser.JSONParser#parserList(java.lang.String,
     * java.util.Collection)
     */
    final public void parserList(String jsonString, Collection<T> collection)
            throws DalmevioJSONException, DalmevioServiceException {
        try {
            JSONArray jsonArray = parserWrapListExt(new JSONObject(jsonString));
            // An absent or non-array list leaves the collection unchanged. Items are appended
            // after any it already holds, and a failure part-way keeps the items added so far.
            if (jsonArray == null) {
                return;
            }
            int n = jsonArray.length();
            for (int i = 0; i < n; i++) {
                collection.add(parseInner(jsonArray.getString(i)));
            }
        } catch (JSONException e) {
            throw new DalmevioJSONException(e.getMessage());
        }
    }

    @Override
    /*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.dalmevio.beaver.module.parser.JSONParser#parserList(java.lang.String)
	 */
    final public ArrayList<T> parserList(String jsonString)
            throws DalmevioJSONException, DalmevioServiceException {
        try {
            JSONArray jsonArray = parserWrapListExt(new JSONObject(jsonString));
            ArrayList<T> resultArray;
            // A null array gives an empty list, so this method returns a list or throws and never
            // returns null.
            if (jsonArray == null) {
                resultArray = new ArrayList<T>();
            } else {
                int n = jsonArray.length();
                resultArray = new ArrayList<T>(n);
                for (int i = 0; i < n; i++) {
                    resultArray.add(parseInner(jsonArray.getString(i)));
                }
            }

            return resultArray;
        } catch (JSONException e) {
            throw new DalmevioJSONException(e.getMessage());
        }
    }

    /**
     * Returns the key under data that holds the payload; null or empty means data itself is the
     * payload.
     */
    protected abstract String getTitle();

    /**
     * Reads a field kept from the last titled parse on this instance, so call it after parser or
     * parserList. Returns an empty string when nothing was kept or the key is absent.
     */
    public String getExtByTitle(String title) {
        String resultString = "";
        if (jsonObjectExt != null && jsonObjectExt.has(title)) {
            resultString = jsonObjectExt.optString(title);
        }
        return resultString;
    }
}
