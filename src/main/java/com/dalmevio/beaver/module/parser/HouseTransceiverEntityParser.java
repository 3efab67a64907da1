/*
 * Maps the value at data.data onto HouseTransceiverEntity with fastjson. The envelope's data has
 * to be an object containing its own data key.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class HouseTransceiverEntityParser extends
		AbstractJSONParser<HouseTransceiverEntity> {

	@Override
	protected HouseTransceiverEntity parseInner(String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, HouseTransceiverEntity.class);
	}

	@Override
	protected String getTitle() {
		return "data";
	}

}
