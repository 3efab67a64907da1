/*
 * Checked exception that does not extend IOException, so IOException handlers do not catch it. It
 * carries the DalmevioException marker and mirrors the four standard Exception constructors.
 */
package com.dalmevio.beaver.module.exception;

/**
 * @Description 网络未连接异常
 *
 */
public class DalmevioNetworkDisableException extends Exception implements DalmevioException {
    private static final long serialVersionUID = 7747246369614076711L;

    public DalmevioNetworkDisableException() {
        super();
    }

    public DalmevioNetworkDisableException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DalmevioNetworkDisableException(String detailMessage) {
        super(detailMessage);
    }

    public DalmevioNetworkDisableException(Throwable throwable) {
        super(throwable);
    }
}
