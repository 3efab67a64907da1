/*
 * Maps the object under data.follow onto FollowEntity. This is separate from a top-level follow
 * key, which the base class posts as an ADDFOLLOWFORCE event.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.FollowEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

/**
 * 追加跟进Parser
 */
public class FollowEntityParser extends AbstractJSONParser<FollowEntity> {

	// parse json to entity
	@Override
	protected FollowEntity parseInner(String jsonString) throws JSONException,
			DalmevioJSONException {
		return JSON.parseObject(jsonString, FollowEntity.class);
	}

	@Override
	protected String getTitle() {
		return "follow";
	}

}
