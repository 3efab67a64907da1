/*
 * An upload task that can report progress and also supplies its file entries and its ordinary HTTP
 * parameters as name-value pairs.
 */
package com.dalmevio.beaver.module;

import org.apache.http.NameValuePair;

/**
 * Description:EntityProgressInterface
 * <p/>
 */
public interface EntityProgressInterface extends ProgressInterface {
    public NameValuePair[] getFilePath();

    public NameValuePair[] getHttpParams();
}
