/*
 * Gson fills uname and p from the reg reply's data object; there are no setters.
 */
package com.eltator.gamesdk.net.model;

/**
 * 快速注册结果：服务器生成的账号与密码
 */
public class FastRegResult {
    private String uname;
    private String p;

    public String getUname() {
        return uname;
    }

    public String getP() {
        return p;
    }
}
