package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

/**
 * Stand-in for the Baidu OCR SDK, written for this project: the vendor SDK is not served by any
 * registry and its recognition service is not reachable here.
 * Every request answers an error through its listener: the service could not be reached.
 */
public class OCR {
    private static final OCR INSTANCE = new OCR();

    private OCR() {
    }

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(unreachable());
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(unreachable());
    }

    private static OCRError unreachable() {
        return new OCRError(OCRError.NETWORK_REQUEST_ERROR, "the Baidu OCR service is not reachable");
    }
}
