/*
 * Inflates the account-password form, fills it with the most recent saved account from
 * LoginInfoUtils, and on the login button passes the typed values and the global channel id to
 * TwLoginControl. A login dialog, when given, receives the quick-register link's clicks; without
 * one the link is hidden.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * 账号密码登录界面，预填最近登录的账号
 */
public class TwLoginByAccountView_tencent extends FrameLayout {

    private EditText mET_Account, mET_Password;

    /**
     * loginDialog 为空时（渠道登录框）不显示“快速注册”链接
     */
    public TwLoginByAccountView_tencent(Context context, final TwLoginDialog_tencent loginDialog) {
        super(context);
        // The context must be an Activity, or this cast fails.
        final Activity activity = (Activity) context;
        View view = inflate(context, TwUtils.addRInfo("layout", "eltator_login_account"), this);
        mET_Account = (EditText) view.findViewById(TwUtils.addRInfo("id", "eltator_et_account"));
        mET_Password = (EditText) view.findViewById(TwUtils.addRInfo("id", "eltator_et_password"));
        List<LoginReturn> accounts = LoginInfoUtils.getLoginInfoFromSDCard();
        // Saved accounts are kept newest first, so index 0 is the one used last. A null or empty
        // list leaves both fields blank.
        if (accounts != null && accounts.size() > 0) {
            mET_Account.setText(accounts.get(0).getUname());
            mET_Password.setText(accounts.get(0).getP());
        }
        view.findViewById(TwUtils.addRInfo("id", "eltator_btn_login")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field text is read at click time, so edits made after the prefill are used.
                // TwBaseInfo.gChannelId is also read here rather than at construction.
                TwLoginControl.getInstance().loginByAccount(activity, mET_Account.getText().toString(),
                        mET_Password.getText().toString(), TwBaseInfo.gChannelId, false);
            }
        });
        View register = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_register"));
        if (loginDialog == null) {
            register.setVisibility(GONE);
        } else {
            register.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginDialog.showRegisterQuickView();
                }
            });
        }
    }
}
