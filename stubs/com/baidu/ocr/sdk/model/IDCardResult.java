package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK, written for this project: the vendor SDK is not served by any
 * registry and its recognition service is not reachable here.
 * The fields recognised on an identity card: on the front the name and the id number, on the back
 * the expiry date. The service never answers here, so no result is made.
 */
public class IDCardResult {
    private Word name;
    private Word idNumber;
    private Word expiryDate;

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
