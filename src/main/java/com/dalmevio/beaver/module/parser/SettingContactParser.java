/*
 * Decodes a contact object into a ContactEntity with fastjson; UpdateContactsParser also reuses it
 * to parse its nested contacts list.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.ContactEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class SettingContactParser extends AbstractJSONParser<ContactEntity> {
	
	@Override
	protected ContactEntity parseInner(final String jsonString)
			throws JSONException, DalmevioJSONException {
		return JSON.parseObject(jsonString, ContactEntity.class);
	}

	@Override
	protected String getTitle() {
		// Title string given to the inherited parsing logic.
		return "contacts";
	}

}
