/*
 * Maps the envelope's data value straight onto AccountPersonalInfoEntity with fastjson. The null
 * title means no inner key is read and no extra fields are kept. fastjson failures are unchecked
 * and pass the base class's org.json catch unchanged.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalmevio.beaver.entity.AccountPersonalInfoEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

public class AccountPersonalInfoEntityParser extends AbstractJSONParser<AccountPersonalInfoEntity> {
    @Override
    protected AccountPersonalInfoEntity parseInner(String jsonString) throws JSONException,
            DalmevioJSONException {
        return JSON.parseObject(jsonString,AccountPersonalInfoEntity.class);
    }

    @Override
    protected String getTitle() {
        return null;
    }

}
