/*
 * Maps the content under data.history onto ClientViewLogHistoryEntity with fastjson, giving one
 * entity per array element when parserList is used.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class ClientViewLogHistoryParser extends
		AbstractJSONParser<ClientViewLogHistoryEntity> {

	@Override
	protected ClientViewLogHistoryEntity parseInner(String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, ClientViewLogHistoryEntity.class);
	}

	@Override
	protected String getTitle() {
		return "history";
	}
}
