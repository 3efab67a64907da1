/*
 * Turns one visit-log JSON object into a HouseVisitLogEntity. Each optional field is copied only
 * when its key is present, so absent keys leave the entity's own defaults untouched. The visit
 * time arrives in seconds and is kept both raw and as a display string. The nested house is
 * required: without it the whole entry is rejected.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.HouseVisitLogEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseVisitLogEntityParser extends AbstractJSONParser<HouseVisitLogEntity> {
    /**
     * Shared by every instance of this parser; the "a" pattern letter gives the AM/PM marker that
     * parseInner later swaps for Chinese text.
     */
    private static SimpleDateFormat listDateFormat = new SimpleDateFormat("yyyy年M月d日 ah:mm");

    @Override
    protected HouseVisitLogEntity parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        HouseVisitLogEntity entity = new HouseVisitLogEntity();
        if (jsonObject.has("visit_content")) {
            entity.setVisit_content(jsonObject.optString("visit_content"));
        }
        if (jsonObject.has("visit_date")) {
            Calendar calendar = Calendar.getInstance();
            // The value is in seconds, so it is scaled to milliseconds below; for example,
            // 1500000000 becomes 1500000000000 ms.
            Long timeLong = jsonObject.optLong("visit_date");
            calendar.setTimeInMillis(timeLong * 1000L);
            // The replace calls turn an AM or PM marker into 上午 or 下午; if the default locale
            // already prints Chinese markers, nothing is replaced.
            entity.setVisit_date(listDateFormat.format(calendar.getTime()).replace("AM", "上午").replace("PM", "下午"));
            // The raw seconds value is stored unscaled, next to the formatted text.
            entity.setTimeStamp(timeLong);
        }
        if (jsonObject.has("visit_user")) {
            entity.setVisit_user(jsonObject.optString("visit_user"));
        }
        if (jsonObject.has("coordinate")) {
            entity.setCoordinate(jsonObject.optString("coordinate"));
        }

        if (jsonObject.has("visit_address")) {
            entity.setVisit_address(jsonObject.optString("visit_address"));
        }

		HouseEntity houseEntity = JSON.parseObject(jsonObject.optString("house"), HouseEntity.class);
		// A missing or undecodable house aborts parsing with a JSONException rather than returning
		// a log with no house.
		if(houseEntity == null) throw new JSONException("has not HouseEntity");
		entity.setHouse(houseEntity);
        return entity;
    }

    @Override
    protected String getTitle() {
        return "visit_logs";
    }
}
