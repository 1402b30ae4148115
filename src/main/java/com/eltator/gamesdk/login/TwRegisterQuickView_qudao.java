/*
 * Quick-register view for the channel login box; passing no login dialog hides the account-login
 * link.
 */
package com.eltator.gamesdk.login;

import android.content.Context;

/**
 * 渠道登录框中的快速注册界面
 */
public class TwRegisterQuickView_qudao extends TwRegisterQuickView_tencent {
    public TwRegisterQuickView_qudao(Context context) {
        super(context, null);
    }
}
