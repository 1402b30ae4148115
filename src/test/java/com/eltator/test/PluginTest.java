/*
 * Checks that the adapter reports support only for the exact names login, logout and exit,
 * rejecting prefixes, comma lists, the empty string and a padded name.
 */
package com.eltator.test;

import com.a.b.c.a.EltatorSdkAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PluginTest extends SdkTest {
    @Test
    public void onlyExactItemsOfTheControlTypeAreSupported() {
        EltatorSdkAdapter plugin = new EltatorSdkAdapter(activity);
        for (String method : new String[] {"login", "logout", "exit", "pay", "logi", "login,logout", "", "exit "}) {
            assertEquals(method, method.matches("login|logout|exit"), plugin.isSupportMethod(method));
        }
    }
}
