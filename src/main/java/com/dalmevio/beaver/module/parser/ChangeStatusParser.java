/*
 * Returns the text under data.status unchanged, so parser yields that raw string and parserList
 * yields each element's text.
 */
package com.dalmevio.beaver.module.parser;

import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class ChangeStatusParser extends AbstractJSONParser<String> {

	@Override
	protected String parseInner(String jsonString) throws JSONException,
			DalmevioJSONException {
		return jsonString;
	}

	@Override
	protected String getTitle() {
		return "status";
	}

}
