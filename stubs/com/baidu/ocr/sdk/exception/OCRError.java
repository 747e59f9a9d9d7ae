package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for the Baidu OCR SDK, written for this project: the vendor SDK is not served by any
 * registry and its recognition service is not reachable here.
 * The error a request answers, with its code.
 */
public class OCRError extends Exception {
    /** The request could not reach the service. */
    public static final int NETWORK_REQUEST_ERROR = 283504;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
