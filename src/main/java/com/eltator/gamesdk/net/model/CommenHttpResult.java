/*
 * Holds the sessionid that Gson reads from a verification-code reply's data object.
 */
package com.eltator.gamesdk.net.model;

public class CommenHttpResult {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
