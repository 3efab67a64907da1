/*
 * Decodes a port status object into a PortStatusEntity with fastjson; like several parsers here,
 * it supplies a null title instead of a key.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.PortStatusEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class PortStatusEntityParser extends AbstractJSONParser<PortStatusEntity> {

	@Override
	protected PortStatusEntity parseInner(final String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString,
                PortStatusEntity.class);
	}

	@Override
	protected String getTitle() {
		// Null title, unlike parsers that name one.
		return null;
	}
}
