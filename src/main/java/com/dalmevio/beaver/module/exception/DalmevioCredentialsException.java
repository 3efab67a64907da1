/*
 * Checked exception that executeHttpEntity throws for an HTTP 401 response. Because it extends
 * IOException, any IOException handler, including the one in executeHttp, also catches it.
 */
package com.dalmevio.beaver.module.exception;

import android.annotation.SuppressLint;

import java.io.IOException;

public class DalmevioCredentialsException extends IOException implements DalmevioException {
    public DalmevioCredentialsException() {
        super();
    }

    @SuppressLint("NewApi")
    public DalmevioCredentialsException(Throwable cause) {
        super(cause);
    }

    public DalmevioCredentialsException(String detailMessage) {
        super(detailMessage);
    }

    @SuppressLint("NewApi")
    public DalmevioCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }

}
