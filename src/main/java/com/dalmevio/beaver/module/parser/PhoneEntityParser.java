/*
 * Decodes one phone JSON object into a PhoneEntity with fastjson, relying on fastjson's name
 * matching for every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class PhoneEntityParser extends AbstractJSONParser<PhoneEntity> {
    @Override
    protected PhoneEntity parseInner(String jsonString) throws JSONException, DalmevioJSONException {
        return JSON.parseObject(jsonString, PhoneEntity.class);
    }

    @Override
    protected String getTitle() {
        // Same "detail" title that ItemEntityParser uses.
        return "detail";
    }
}
