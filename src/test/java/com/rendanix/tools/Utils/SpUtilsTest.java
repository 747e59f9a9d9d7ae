/*
 * Tests the static SpUtils preference helpers on the Robolectric application. Each put returns
 * true, values read back by key and type, missing keys give the supplied default, and remove
 * clears a key. SpUtils keeps its current store name statically, so setUp calls init before every
 * test to start from the store that init selects.
 */
package com.rendanix.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Before
    public void setUp() {
        SpUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedValuesReadBackAndMissingKeysGiveTheDefault() {
        assertTrue(SpUtils.putString("name", "tom"));
        assertTrue(SpUtils.putInt("count", 3));
        assertTrue(SpUtils.putLong("time", 1234567890123L));
        assertTrue(SpUtils.putBoolean("flag", true));

        assertEquals("tom", SpUtils.getString2("name"));
        // Each getter is paired with the put of the same type; the defaults only show when a key
        // is missing.
        assertEquals(3, SpUtils.getInt3("count", -1));
        assertEquals(1234567890123L, SpUtils.getLong("time", 0));
        assertTrue(SpUtils.getBoolean("flag", false));
        assertEquals("none", SpUtils.getString("missing", "none"));
        assertEquals(7, SpUtils.getInt("missing", 7));

        SpUtils.remove2("name");
        // After remove2, getString2 returns null, so null is its value for a missing key.
        assertNull(SpUtils.getString2("name"));
    }

    @Test
    public void anotherStoreNameKeepsItsOwnValues() {
        SpUtils.putBoolean("flag", true);
        // After the switch to another store name, the flag written just before is not found, and
        // the one-argument getBoolean reports false.
        SpUtils.setPreferencesName("other_store");
        assertFalse(SpUtils.getBoolean("flag"));
        // Calling init again returns to the store in which the flag was written, so it reads true
        // once more.
        SpUtils.init(RuntimeEnvironment.getApplication());
        assertTrue(SpUtils.getBoolean("flag"));
    }
}
