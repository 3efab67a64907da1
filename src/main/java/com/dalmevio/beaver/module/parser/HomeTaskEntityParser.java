/*
 * Maps the object under data.detail with fastjson onto an instance of this same parser class, so
 * the resulting items are HomeTaskEntityParser objects.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

public class HomeTaskEntityParser extends
		AbstractJSONParser<HomeTaskEntityParser> {

	// parse json to entity
	@Override
	protected HomeTaskEntityParser parseInner(String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, HomeTaskEntityParser.class);
	}

	@Override
	protected String getTitle() {
		return "detail";
	}

}
