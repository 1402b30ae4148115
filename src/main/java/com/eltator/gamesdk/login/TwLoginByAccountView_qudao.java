/*
 * Account login view for the channel login box; passing no login dialog hides the quick-register
 * link.
 */
package com.eltator.gamesdk.login;

import android.content.Context;

/**
 * 渠道登录框中的账号密码登录界面
 */
public class TwLoginByAccountView_qudao extends TwLoginByAccountView_tencent {
    public TwLoginByAccountView_qudao(Context context) {
        super(context, null);
    }
}
