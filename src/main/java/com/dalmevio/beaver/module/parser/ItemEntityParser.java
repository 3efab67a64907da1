/*
 * Decodes one JSON object straight into the nested BuyHouseCustomerEntity.ItemEntity type using
 * fastjson, with no extra processing.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class ItemEntityParser extends AbstractJSONParser<BuyHouseCustomerEntity.ItemEntity> {
	@Override
	protected BuyHouseCustomerEntity.ItemEntity parseInner(final String jsonString) throws JSONException,DalmevioJSONException {
		return JSON.parseObject(jsonString, BuyHouseCustomerEntity.ItemEntity.class);
	}

	@Override
	protected String getTitle() {
		// Uses the same title, "detail", as PhoneEntityParser.
		return "detail";
	}
}
