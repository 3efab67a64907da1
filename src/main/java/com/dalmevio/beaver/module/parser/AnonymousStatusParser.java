/*
 * Reads the object under data.status and maps it onto AnonymousStatusEntity with fastjson. The
 * other fields of data stay readable through getExtByTitle.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.AnonymousStatusEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class AnonymousStatusParser extends AbstractJSONParser<AnonymousStatusEntity>{

	@Override
	protected AnonymousStatusEntity parseInner(String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, AnonymousStatusEntity.class);
	}

	@Override
	protected String getTitle() {
		return "status";
	}

}
