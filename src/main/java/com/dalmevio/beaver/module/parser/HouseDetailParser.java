/*
 * Maps the object under data.detail onto HouseDetail with fastjson. After a parse, the other
 * fields of data can be read through getExtByTitle on the same instance.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

/**
 * House详情Parser
 */
public class HouseDetailParser extends AbstractJSONParser<HouseDetail> {

	// do parse json to entity
	@Override
	protected HouseDetail parseInner(String jsonString) throws JSONException,
			DalmevioJSONException {
		return JSON.parseObject(jsonString, HouseDetail.class);
	}

	@Override
	protected String getTitle() {
		return "detail";
	}

}
