package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for the Baidu OCR SDK, written for this project: the vendor SDK is not served by any
 * registry and its recognition service is not reachable here.
 * Hears the result of a request, or its error.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
