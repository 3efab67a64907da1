/*
 * Maps the object under data.detail onto the nested DataEntity type of
 * BuyHouseCustomerEntity.ItemEntity with fastjson. The other fields of data are left for
 * getExtByTitle.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class DataEntityParser extends AbstractJSONParser<BuyHouseCustomerEntity.ItemEntity.DataEntity> {

    @Override
    protected BuyHouseCustomerEntity.ItemEntity.DataEntity parseInner(String jsonString) throws JSONException,
            DalmevioJSONException {

        return JSON.parseObject(jsonString, BuyHouseCustomerEntity.ItemEntity.DataEntity.class);
    }

    @Override
    protected String getTitle() {
        return "detail";
    }

}
