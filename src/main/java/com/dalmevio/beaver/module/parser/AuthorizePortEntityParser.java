/*
 * Maps the value at data.data onto AuthorizePortEntity with fastjson. The envelope's data must be
 * an object whose own data key holds the item or the item array.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.AuthorizePortEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class AuthorizePortEntityParser extends AbstractJSONParser<AuthorizePortEntity> {

    @Override
    protected AuthorizePortEntity parseInner(String jsonString) throws JSONException,
            DalmevioJSONException {
        return JSON.parseObject(jsonString,AuthorizePortEntity.class);
    }

    @Override
    protected String getTitle() {
        return "data";
    }

}
