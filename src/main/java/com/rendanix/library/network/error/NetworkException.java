/*
 * A checked exception that carries an error category, the underlying throwable, and the
 * HttpException when the cause is one. Callers classify failures through errorType and read HTTP
 * details from apiError.
 */
package com.rendanix.library.network.error;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 网络请求Error
 *
 */

public class NetworkException extends Exception {

    /**
     * This stays null when the one-argument or (message, cause) constructor is used.
     */
    public ErrorType errorType;
    /**
     * This public field is separate from Throwable's own cause, which every constructor leaves
     * unset, so getCause() returns null and callers must read this field instead.
     */
    public Throwable cause;
    public HttpException apiError;

    public NetworkException(String errMsg) {
        super(errMsg);
    }

    public NetworkException(String errMsg, ErrorType errorType) {
        super(errMsg);
        this.errorType = errorType;
    }

    public NetworkException(String errMsg, Throwable cause) {
        this(errMsg);
        this.cause = cause;
        // apiError is set only when cause is an HttpException; otherwise it stays null.
        if (cause instanceof HttpException) {
            this.apiError = (HttpException) cause;
        }
    }

    public NetworkException(String errMsg, Throwable cause, ErrorType errorType) {
        this(errMsg);
        this.cause = cause;
        if (cause instanceof HttpException) {
            this.apiError = (HttpException) cause;
        }
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public enum ErrorType {
        NETWORK_ERROR, DATA_ERROR, TOKEN_ERROR, OTHER
    }


}
