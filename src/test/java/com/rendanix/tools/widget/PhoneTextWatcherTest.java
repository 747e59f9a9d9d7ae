/*
 * Tests that PhoneTextWatcher, once built on an EditText, reformats each text change into groups
 * of 3, 4 and 4 digits split by a space, drops any digits past 11, and gives back the bare digits
 * through getRawText.
 */
package com.rendanix.tools.widget;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhoneTextWatcherTest {

    @Test
    public void typedNumberIsGroupedAndCappedWhileRawTextKeepsDigits() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        PhoneTextWatcher watcher = new PhoneTextWatcher(input).setFormat(new int[]{3, 4, 4}, 11).setSeparator(" ");
        input.setText("1380013");
        // Seven digits fill the first group of 3 and four of the next group of 4.
        assertEquals("138 0013", input.getText().toString());
        input.setText("13800138000999");
        // 14 digits are cut to 11, and the three extra digits are gone from the field.
        assertEquals("138 0013 8000", input.getText().toString());
        assertEquals("13800138000", watcher.getRawText());
    }
}
