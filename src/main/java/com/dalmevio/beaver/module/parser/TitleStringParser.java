/*
 * Returns the JSON text unchanged as a String, under a title chosen by the caller.
 */
package com.dalmevio.beaver.module.parser;

import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class TitleStringParser extends AbstractJSONParser<String> {
    private String mTitle;

    /**
     * The title is fixed for this instance.
     */
    public TitleStringParser(String title) {
        mTitle = title;
    }

    @Override
    protected String parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
        // No decoding happens here; quoting or nesting in the text is kept as is.
        return jsonString;
    }

    @Override
    protected String getTitle() {
        return mTitle;
    }

}
