/*
 * Decodes a suggested community object into a CommunityEntity with fastjson, relying on fastjson's
 * name matching for every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.CommunityEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class SuggestCommunityParser extends AbstractJSONParser<CommunityEntity> {
    @Override
    protected CommunityEntity parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
        return JSON.parseObject(jsonString, CommunityEntity.class);
    }

    @Override
    protected String getTitle() {
        // Title string given to the inherited parsing logic.
        return "communities";
    }
}
