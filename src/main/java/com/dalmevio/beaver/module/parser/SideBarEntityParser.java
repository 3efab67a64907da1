/*
 * Ignores the JSON text it receives and returns a new SideBarEntity set to fixed letter, ask and
 * status values.
 */
package com.dalmevio.beaver.module.parser;

import com.dalmevio.beaver.entity.SideBarEntity;

import org.json.JSONException;

public class SideBarEntityParser extends AbstractJSONParser<SideBarEntity> {
	@Override
	protected SideBarEntity parseInner(final String jsonString) throws JSONException {
		SideBarEntity entity=new SideBarEntity();
		entity.setLetter("A");
		entity.setAsk("ask");
		entity.setStatus("status");
		return entity;
	}
	
	@Override
	protected String getTitle() {
		// Null title, unlike parsers that name one.
		return null;
	}
}
