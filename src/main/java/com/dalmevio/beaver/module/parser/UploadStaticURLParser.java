/*
 * Returns the JSON text unchanged as a String under the fixed "url" title.
 */
package com.dalmevio.beaver.module.parser;

import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class UploadStaticURLParser extends AbstractJSONParser<String> {
    @Override
    protected String parseInner(final String jsonString) throws JSONException, DalmevioJSONException {
        // No decoding; the raw text is the result.
        return jsonString;
    }

    @Override
    protected String getTitle() {
        return "url";
    }
}
