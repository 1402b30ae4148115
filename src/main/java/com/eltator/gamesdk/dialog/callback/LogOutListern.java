/*
 * Callback with a single logout notification that has no arguments or result.
 */
package com.eltator.gamesdk.dialog.callback;

public interface LogOutListern {
    void logout();
}
