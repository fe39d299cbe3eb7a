/*
 * Checks that SharedPreferencesUtil returns the default when nothing is stored, reads values back
 * in the type of the given default, and falls back to the default after a null is stored.
 */
package com.calririo.smartclient;

import static org.junit.Assert.assertEquals;

import com.calririo.smartclient.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SharedPreferencesUtil reads a value back in the type of the default it is given. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void valuesComeBackInTheTypeOfTheDefault() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // No key has been stored yet, so each call returns its default.
        assertEquals(7, sp.getSharedPreference("i", 7));
        assertEquals(true, sp.getSharedPreference("b", true));
        assertEquals("none", sp.getSharedPreference("s", "none"));
        assertEquals(1.5, sp.getSharedPreference("d", 1.5));

        sp.put("i", 24);
        sp.put("b", false);
        sp.put("s", "光谷");
        // The number is stored as a string yet comes back as 114.3574 because the default is a
        // double.
        sp.put("d", "114.3574");
        assertEquals(24, sp.getSharedPreference("i", 0));
        assertEquals(false, sp.getSharedPreference("b", true));
        assertEquals("光谷", sp.getSharedPreference("s", ""));
        assertEquals(114.3574, sp.getSharedPreference("d", 0.0));

        // Storing null makes the following reads return the defaults again.
        sp.put("i", null);
        sp.put("s", null);
        assertEquals(0, sp.getSharedPreference("i", 0));
        assertEquals("", sp.getSharedPreference("s", ""));
    }
}
