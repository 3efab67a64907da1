/*
 * Maps the value at data.data onto GatherPublishEntity with fastjson. The envelope's data must be
 * object text holding a nested data key.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.GatherPublishEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class GatherPublishEntityParser extends
		AbstractJSONParser<GatherPublishEntity> {

	@Override
	protected GatherPublishEntity parseInner(String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, GatherPublishEntity.class);
	}

	@Override
	protected String getTitle() {
		return "data";
	}

}
