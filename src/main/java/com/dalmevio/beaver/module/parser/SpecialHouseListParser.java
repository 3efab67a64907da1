/*
 * Decodes home special items into HomeSpecialItem objects with fastjson; the title is chosen by
 * the caller, so one class serves several sections.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.vo.HomeSpecialItem;

import org.json.JSONException;

public class SpecialHouseListParser extends AbstractJSONParser<HomeSpecialItem> {

    /**
     * Fixed for the life of the instance; the class has no setter for it.
     */
    private String mTitle;

    public SpecialHouseListParser(String title) {
        mTitle = title;
    }

    @Override
    protected HomeSpecialItem parseInner(final String jsonString)
            throws JSONException, DalmevioJSONException {
        return JSON.parseObject(jsonString, HomeSpecialItem.class);
    }

    @Override
    protected String getTitle() {
        // Returns the constructor's title unchanged, including null if one was passed.
        return mTitle;
    }
}
