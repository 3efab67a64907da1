/*
 * Maps the content under data.operation onto Operat with fastjson, giving one Operat per element
 * when parsed as a list.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.Operat;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class HouseOperationParser extends AbstractJSONParser<Operat> {

	@Override
	protected Operat parseInner(String jsonString) throws JSONException,
			DalmevioJSONException {
		return JSON.parseObject(jsonString, Operat.class);
	}

	@Override
	protected String getTitle() {
		return "operation";
	}

}
