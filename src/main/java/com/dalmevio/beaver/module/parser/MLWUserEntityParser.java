/*
 * Decodes a user JSON object into an FMLUserEntity from the IM UI package with fastjson; unlike
 * most parsers here, it supplies no title.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.im.ui.entity.FMLUserEntity;

import org.json.JSONException;

public class MLWUserEntityParser extends AbstractJSONParser<FMLUserEntity> {
	@Override
	protected FMLUserEntity parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, FMLUserEntity.class);
	}

	@Override
	protected String getTitle() {
		// Null title, unlike parsers that name one.
		return null;
	}
}
