/*
 * Filled by Gson from login replies, or built from a name and password for the saved-account file.
 * Built instances keep sessionid null.
 */
package com.eltator.gamesdk.net.model;

/**
 * 登录结果：账号、密码与本次登录的会话号（token 校验用）
 */
public class LoginReturn {
    private String uname;
    private String p;
    private String sessionid;

    public LoginReturn(String uname, String p) {
        this.uname = uname;
        this.p = p;
    }

    public String getUname() {
        return uname;
    }

    public String getP() {
        return p;
    }

    public String getSessionid() {
        return sessionid;
    }
}
