/*
 * Builds a ParamsCollections from the object under data.param. base goes through
 * EditorViewFactory, extra becomes a list of element lists, and supplement is copied only when it
 * is present.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.ExtraElement;
import com.dalmevio.beaver.entity.ParamsCollections;
import com.dalmevio.beaver.module.EditorViewFactory;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorParamsParser extends AbstractJSONParser<ParamsCollections> {

    @Override
    protected ParamsCollections parseInner(String jsonString) throws JSONException,
            DalmevioJSONException {
        ParamsCollections paramsCollections = new ParamsCollections();
        JSONObject jsonObject = new JSONObject(jsonString);
        paramsCollections.setBase(EditorViewFactory.getEditorElement(jsonObject.optJSONArray("base")));
        ArrayList<ArrayList<ExtraElement>> extraArrayList = new ArrayList<>();
        // extra is required: getJSONArray throws JSONException when it is missing or is not an
        // array, which fails the whole item. base, read with optJSONArray, may be passed on as
        // null.
        JSONArray extra = jsonObject.getJSONArray("extra");
        int length = extra.length();
        for (int i = 0; i < length; i++) {
            // Each extra entry is itself array text parsed into ExtraElement objects. For example,
            // two entries holding two and one elements give two lists of sizes 2 and 1.
            String string = extra.optString(i);
            List<ExtraElement> elements = JSON.parseArray(string, ExtraElement.class);
            extraArrayList.add(new ArrayList<>(elements));
        }
        if (jsonObject.has("supplement")) {
            paramsCollections.setSuplement(jsonObject.optString("supplement"));
        }

        paramsCollections.setExtra(extraArrayList);

        return paramsCollections;
    }

    @Override
    protected String getTitle() {
        return "param";
    }
}
