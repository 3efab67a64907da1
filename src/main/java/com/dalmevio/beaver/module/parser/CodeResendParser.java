/*
 * Reads data.token but returns null for every item, so parser returns null. The envelope checks
 * and event posting still run.
 */
package com.dalmevio.beaver.module.parser;

import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class CodeResendParser extends AbstractJSONParser<String> {

    @Override
    protected String parseInner(String jsonString) throws JSONException,
            DalmevioJSONException {
        return null;
    }

    @Override
    protected String getTitle() {
        return "token";
    }
}
