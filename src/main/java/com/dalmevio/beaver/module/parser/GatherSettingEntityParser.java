/*
 * Maps the object under data.setting onto GatherSettingEntity with fastjson. The remaining fields
 * of data are kept for getExtByTitle.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.GatherSettingEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class GatherSettingEntityParser extends
		AbstractJSONParser<GatherSettingEntity> {

	@Override
	protected GatherSettingEntity parseInner(String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, GatherSettingEntity.class);
	}

	@Override
	protected String getTitle() {
		return "setting";
	}

}
