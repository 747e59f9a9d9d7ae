/*
 * Keeps an EditText's content as digit groups joined by a separator. The constructor registers the
 * watcher, so each edit reaches afterTextChanged. That method strips non-digits through digits(),
 * which stops at maxDigits, then rebuilds the text with format() and writes it back only when it
 * differs. The format and separator setters store the new settings and push the current text
 * through the same path right away. The formatting flag stops the watcher's own rewrite from
 * starting a second pass.
 */
package com.rendanix.tools.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化：按分组插入分隔符（如 3-4-4 得到 "138 0013 8000"），超出最大位数的数字被丢弃。
 * 构造时即挂到EditText上；子类覆写回调时需调用super。
 */
public class PhoneTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Digits per group, used in order by format(); digits beyond the last group go into one
     * trailing group.
     */
    private int[] groups = new int[]{3, 4, 4};
    private int maxDigits = 11;
    private String separator = " ";
    /**
     * Set only while afterTextChanged is replacing the text, because Editable.replace calls this
     * watcher again; the nested call returns at once.
     */
    private boolean formatting;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    /**
     * @param groups    每组的位数
     * @param maxDigits 最多保留的数字个数
     */
    public PhoneTextWatcher setFormat(int[] groups, int maxDigits) {
        // The array is kept by reference, so later changes to it by the caller affect format().
        this.groups = groups;
        this.maxDigits = maxDigits;
        // Re-applies the new grouping to text already in the field, so a lower maxDigits also
        // drops the excess digits now.
        reformat();
        return this;
    }

    public PhoneTextWatcher setGroups(int[] groups, int maxDigits) {
        return setFormat(groups, maxDigits);
    }

    public PhoneTextWatcher setPattern(int[] groups, int maxDigits) {
        return setFormat(groups, maxDigits);
    }

    public PhoneTextWatcher setSeparator(String separator) {
        // Null becomes an empty separator, in which case format() returns the bare digits.
        this.separator = separator == null ? "" : separator;
        reformat();
        return this;
    }

    /**
     * 输入框中的数字，不含分隔符
     */
    public String getRawText() {
        // Goes through digits(), so the result is capped at maxDigits and contains only the ASCII
        // digits 0–9.
        return digits(editText.getText());
    }

    public String getPhone() {
        return getRawText();
    }

    public String getPhoneNumber() {
        return getRawText();
    }

    public String getPhoneText() {
        return getRawText();
    }

    private String digits(CharSequence text) {
        StringBuilder sb = new StringBuilder();
        // Stops as soon as maxDigits digits are collected, so later characters are never scanned;
        // null text gives "".
        for (int i = 0; text != null && i < text.length() && sb.length() < maxDigits; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 把数字按分组加上分隔符
     */
    public String format(String digits) {
        // Example with groups {3,4,4}: "13800138000" gives "138 0013 8000", and "13800" gives "138
        // 00". An empty string gives "".
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int g = 0; g < groups.length && index < digits.length(); g++) {
            int end = Math.min(index + groups[g], digits.length());
            // The separator goes only between groups, never before the first one.
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(digits, index, end);
            index = end;
        }
        // Reached only when the groups add up to fewer than maxDigits. With groups {3,4} and 11
        // digits, the last four become a third group: "138 0013 8000".
        if (index < digits.length()) {
            sb.append(separator).append(digits.substring(index));
        }
        return sb.toString();
    }

    /**
     * Runs the same path as a user edit. Without a current Editable there is nothing to format.
     */
    private void reformat() {
        Editable text = editText.getText();
        if (text != null) {
            afterTextChanged(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(digits(s));
        // Comparing first is what ends the cycle: text that is already formatted is left alone,
        // and so is the cursor.
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            // After any rewrite the cursor is moved to the end, because the old offset no longer
            // matches the new separators.
            editText.setSelection(s.length());
        }
    }
}
