/*
 * Event carrying an account name and a result code; only the code has a getter.
 */
package com.eltator.mobile.eventbus;

/**
 * 登录事件：code 1 登录成功，2 短信登录失败回到手机号登录
 */
public class LoginEvent {
    private String uname;
    private int code;

    public LoginEvent(String uname, int code) {
        this.uname = uname;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
