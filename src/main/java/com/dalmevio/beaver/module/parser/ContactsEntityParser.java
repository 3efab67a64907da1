/*
 * Ignores each item's text and returns a new empty ContactsEntity. With the null title, the whole
 * data value counts as one item, or each element when data is an array.
 */
package com.dalmevio.beaver.module.parser;

import com.dalmevio.beaver.entity.ContactsEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class ContactsEntityParser extends AbstractJSONParser<ContactsEntity> {

    @Override
    protected ContactsEntity parseInner(String jsonstring)
            throws JSONException, DalmevioJSONException {

        return new ContactsEntity();

    }

    @Override
    protected String getTitle() {
        return null;
    }

}
