/*
 * Decodes a vote object into a VoteEntity with fastjson, relying on fastjson's name matching for
 * every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.VoteEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class VoteEntityParser extends AbstractJSONParser<VoteEntity> {
	@Override
	protected VoteEntity parseInner(final String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, VoteEntity.class);
	}

	@Override
	protected String getTitle() {
		// Same "data" title that SendPortEntityParser uses.
		return "data";
	}
}
