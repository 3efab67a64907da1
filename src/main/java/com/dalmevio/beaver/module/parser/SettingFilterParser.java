/*
 * Decodes a settings filter object into a SettingFilter with fastjson, relying on fastjson's name
 * matching for every field.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.SettingFilter;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class SettingFilterParser extends AbstractJSONParser<SettingFilter> {

	@Override
	protected SettingFilter parseInner(final String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, SettingFilter.class);
	}

	@Override
	protected String getTitle() {
		// Title string given to the inherited parsing logic.
		return "filter";
	}
}
