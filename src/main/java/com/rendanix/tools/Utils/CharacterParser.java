/*
 * Pinyin conversion through one instance created up front; getPinyin passes the text unchanged to
 * PinyinUtils2.toPinyin.
 */
package com.rendanix.tools.Utils;

/**
 * 汉字转拼音，同 {@link PinyinUtils2}
 */
public final class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getPinyin(String text) {
        return PinyinUtils2.toPinyin(text);
    }
}
