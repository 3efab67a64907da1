/*
 * Checked exception that executeHttpEntity throws for 404, 500 and any other status except 200 and
 * 401, with the status in its message.
 */
package com.dalmevio.beaver.module.exception;

public class DalmevioOtherException extends Exception implements DalmevioException {
    private static final long serialVersionUID = 1L;

    public DalmevioOtherException(String message) {
        super(message);
    }

    public DalmevioOtherException() {
        super();
    }

    public DalmevioOtherException(Throwable throwable) {
        super(throwable);
    }
}
