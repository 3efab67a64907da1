/*
 * IOException subtype used by the network layer to wrap transport, encoding and stream failures,
 * marked with DalmevioException.
 */
package com.dalmevio.beaver.module.exception;

import android.annotation.SuppressLint;

import java.io.IOException;

public class DalmevioIOException extends IOException implements
        DalmevioException {
    private static final long serialVersionUID = 1870937601922365227L;

    /**
     * Keeps only the cause's message, not the cause itself, so the stack trace is lost; a null
     * cause throws NullPointerException here.
     */
    public DalmevioIOException(Throwable cause) {
        super(cause.getMessage());
    }

    public DalmevioIOException(String detailMessage) {
        super(detailMessage);
    }

    @SuppressLint("NewApi")
    public DalmevioIOException(String message, Throwable cause) {
        super(message, cause);
    }

}
