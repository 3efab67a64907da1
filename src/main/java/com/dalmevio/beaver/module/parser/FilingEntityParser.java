/*
 * Maps each entry under data.follows onto FilingItemEntity with fastjson. Before mapping, it
 * writes the raw item text to the Android debug log under the tag follows.
 */
package com.dalmevio.beaver.module.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.FilingItemEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class FilingEntityParser extends AbstractJSONParser<FilingItemEntity> {

	@Override
	protected FilingItemEntity parseInner(String jsonString)
			throws JSONException, DalmevioJSONException {
        Log.d("follows",jsonString);
		return JSON.parseObject(jsonString, FilingItemEntity.class);
	}

	@Override
	protected String getTitle() {
		return "follows";
	}

}
