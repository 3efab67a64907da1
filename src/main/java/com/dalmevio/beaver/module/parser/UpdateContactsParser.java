/*
 * Builds a ContactResultEntity from a contacts update object. The nested "contacts" text is handed
 * to a new SettingContactParser's list parsing, and "contacts_version" is copied as a string.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.entity.ContactResultEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class UpdateContactsParser extends
		AbstractJSONParser<ContactResultEntity> {

	@Override
	protected ContactResultEntity parseInner(String jsonstring)
			throws JSONException, DalmevioJSONException {
		ContactResultEntity entity = new ContactResultEntity();
		// Uses fastjson's JSONObject, not the org.json one imported elsewhere, so getString
		// returns text without throwing.
		JSONObject obj = JSON.parseObject(jsonstring);
		// A fresh SettingContactParser is made on each call.
		entity.setContacts(new SettingContactParser().parserInnerList(obj
				.getString("contacts")));
		// Kept as a string, whatever JSON type the version has.
		entity.setContacts_version(obj.getString("contacts_version"));
		return entity;

	}

	@Override
	protected String getTitle() {
		return null;
	}

}
