/*
 * Maps the object under data.detail onto ClientDetail with fastjson. After a parse, the sibling
 * fields of data remain readable through getExtByTitle.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class ClientDetailParser extends AbstractJSONParser<ClientDetail>{

	@Override
	protected ClientDetail parseInner(String jsonString) throws JSONException,
			DalmevioJSONException {
		return JSON.parseObject(jsonString, ClientDetail.class);
	}

	@Override
	protected String getTitle() {
		return "detail";
	}

}
