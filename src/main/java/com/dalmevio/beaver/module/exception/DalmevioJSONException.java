/*
 * Checked exception outside the IOException hierarchy, declared by the HttpApi methods that parse
 * a response body as JSON.
 */
package com.dalmevio.beaver.module.exception;

public class DalmevioJSONException extends Exception implements DalmevioException {
    private static final long serialVersionUID = 1L;

    public DalmevioJSONException(Throwable cause) {
        super(cause);
    }

    public DalmevioJSONException(String detailMessage) {
        super(detailMessage);
    }

    public DalmevioJSONException(String message, Throwable cause) {
        super(message, cause);
    }

}
