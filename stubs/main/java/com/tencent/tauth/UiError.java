// Stand-in for QQ SDK UiError.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
    public String errorDetail;

    /**
     * The SDK's UiError also has an errorCode.
     */
    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
