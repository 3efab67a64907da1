/*
 * Decodes a send-port object into a SendPortEntity with fastjson, relying on fastjson's name
 * matching for every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.SendPortEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class SendPortEntityParser extends AbstractJSONParser<SendPortEntity> {

	@Override
	protected SendPortEntity parseInner(final String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, SendPortEntity.class);
	}

	@Override
	protected String getTitle() {
		// Same "data" title that VoteEntityParser uses.
		return "data";
	}
}
