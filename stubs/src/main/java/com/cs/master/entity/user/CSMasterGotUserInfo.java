// Stand-in for the CSMaster aggregator's verified-login result; not the real one.
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {

    private final String userId;
    private final String token;
    private final String channel;

    public CSMasterGotUserInfo(String userId, String token, String channel) {
        this.userId = userId;
        this.token = token;
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }
}
