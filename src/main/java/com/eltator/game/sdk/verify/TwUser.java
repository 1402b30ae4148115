/*
 * Result of verifying a login with the server. Its userID decides success wherever it is read:
 * TWSDK stores the user and reports success only when the id is above 0. TwAPI takes its token for
 * orders and role data. The other fields are filled only through the constructor.
 */
package com.eltator.game.sdk.verify;

/**
 * 校验通过的用户；空构造的用户 userID 为 0，表示校验失败
 */
public class TwUser {
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUserName;
    private String token;
    private String extension;

    public TwUser() {
    }

    public TwUser(int userID, String sdkUserID, String username, String sdkUserName, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
    }

    public int getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
