/*
 * Maps a house JSON object onto a HouseEntity with fastjson, then marks it with the recent flag
 * chosen when this parser was built.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class HousesEntityParser extends AbstractJSONParser<HouseEntity> {

	/**
	 * Defaults to false when the no-argument constructor is used.
	 */
	private boolean mRecent;

	public HousesEntityParser() {

	}

	public HousesEntityParser(boolean recent) {
		mRecent = recent;
	}

	@Override
	protected HouseEntity parseInner(final String jsonString)
			throws JSONException, DalmevioJSONException {
		HouseEntity resultEntity = JSON.parseObject(jsonString,
				HouseEntity.class);
		// Every house this instance parses gets the same flag.
		resultEntity.setRecent(mRecent);
		return resultEntity;
	}

	@Override
	protected String getTitle() {
		// Title string this parser hands to the inherited parsing logic.
		return "houses";
	}
}
