/*
 * Checked exception outside the IOException hierarchy, declared alongside DalmevioJSONException by
 * the HttpApi methods that parse the response body.
 */
package com.dalmevio.beaver.module.exception;

/**
 * 服务异常在这里进行了定义。
 *
 */
public class DalmevioServiceException extends Exception implements DalmevioException {
    private static final long serialVersionUID = 1L;

    public DalmevioServiceException(Throwable cause) {
        super(cause);
    }

    public DalmevioServiceException(String detailMessage) {
        super(detailMessage);
    }

    public DalmevioServiceException(String message, Throwable cause) {
        super(message, cause);
    }

}
