/*
 * Decodes a phone-number lookup object into a PhoneNumberResult with fastjson, relying on
 * fastjson's name matching for every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.PhoneNumberResult;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class PhoneNumberResultParser extends AbstractJSONParser<PhoneNumberResult> {
    @Override
    protected PhoneNumberResult parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
        return JSON.parseObject(jsonString, PhoneNumberResult.class);
    }

    @Override
    protected String getTitle() {
        // Title string given to the inherited parsing logic.
        return "result";
    }
}
