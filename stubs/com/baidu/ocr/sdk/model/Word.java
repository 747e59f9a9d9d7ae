package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK, written for this project: the vendor SDK is not served by any
 * registry and its recognition service is not reachable here.
 * One recognised field of a card.
 */
public class Word {
    private String words;

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
