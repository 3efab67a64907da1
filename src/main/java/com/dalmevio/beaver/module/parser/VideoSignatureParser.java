/*
 * Decodes a video signature object into a VideoSignatureEntity with fastjson; unlike most parsers
 * here, it supplies no title.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.VideoSignatureEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class VideoSignatureParser extends AbstractJSONParser<VideoSignatureEntity> {
	@Override
	protected VideoSignatureEntity parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, VideoSignatureEntity.class);
	}

	@Override
	protected String getTitle() {
		// Null title, unlike parsers that name one.
		return null;
	}
}
