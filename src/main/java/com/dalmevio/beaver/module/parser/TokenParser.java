/*
 * Decodes a token object into a TokenEntity with fastjson, relying on fastjson's name matching for
 * every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.TokenEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class TokenParser extends AbstractJSONParser<TokenEntity> {
    @Override
    protected TokenEntity parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
        return JSON.parseObject(jsonString, TokenEntity.class);
    }

    @Override
    protected String getTitle() {
        // Title string given to the inherited parsing logic.
        return "token";
    }
}
