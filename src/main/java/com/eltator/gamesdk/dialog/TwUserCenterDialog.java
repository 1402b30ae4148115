/*
 * Shows the account name from the global session, with a switch-account button that replaces this
 * dialog with TwLogoutAfterUpdataAccountDialog.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 用户中心：当前账号与切换账号
 */
public class TwUserCenterDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_usercenter";
    }

    @Override
    public void initView(View view) {
        TextView account = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_account"));
        // With no session, the account text stays as the layout gives it.
        if (TwBaseInfo.gSessionObj != null) {
            account.setText(TwBaseInfo.gSessionObj.getUname());
        }
        view.findViewById(TwUtils.addRInfo("id", "eltator_btn_switchaccount")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog is shown through this fragment's manager first; then this one
                // closes without needing saved state.
                new TwLogoutAfterUpdataAccountDialog().show(getFragmentManager(), "twLogoutAfterUpdataAccountDialog");
                dismissAllowingStateLoss();
            }
        });
    }
}
