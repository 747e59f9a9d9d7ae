package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK, written for this project: the vendor SDK is not served by any
 * registry and its recognition service is not reachable here.
 * The token that the service grants; none is ever granted here.
 */
public class AccessToken {
}
