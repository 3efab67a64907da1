/*
 * Decodes a login response object into a LoginResultEntity with fastjson; field mapping is left
 * entirely to fastjson's name matching.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.LoginResultEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class LoginResultParser extends AbstractJSONParser<LoginResultEntity> {
	@Override
	protected LoginResultEntity parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, LoginResultEntity.class);
	}

	@Override
	protected String getTitle() {
		// Title string given to the inherited parsing logic.
		return "login";
	}
}
