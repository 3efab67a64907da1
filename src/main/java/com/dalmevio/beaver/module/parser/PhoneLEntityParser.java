/*
 * Decodes one entry of a phone list into a PhoneLEntity with fastjson, relying on fastjson's name
 * matching for every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.PhoneLEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class PhoneLEntityParser extends AbstractJSONParser<PhoneLEntity> {
    @Override
    protected PhoneLEntity parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
        return JSON.parseObject(jsonString, PhoneLEntity.class);
    }

    @Override
    protected String getTitle() {
        // Title string given to the inherited parsing logic.
        return "tel_list";
    }
}
