/*
 * One-tap registration: the button posts reg with no other fields. On success it reports the
 * registration, toasts the generated account name and logs in through TwLoginControl with the
 * returned name and password. A login dialog, when given, handles the account-login link; without
 * one the link is hidden.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

/**
 * 快速注册：服务器生成账号密码，注册成功后直接登录
 */
public class TwRegisterQuickView_tencent extends FrameLayout {

    /**
     * loginDialog 为空时（渠道登录框）不显示“已有账号登录”链接
     */
    public TwRegisterQuickView_tencent(Context context, final TwLoginDialog_tencent loginDialog) {
        super(context);
        // The context must be an Activity. It is captured for the loading dialog, the toasts and
        // the login call.
        final Activity activity = (Activity) context;
        View view = inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick"), this);
        view.findViewById(TwUtils.addRInfo("id", "eltator_btn_register")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                register(activity);
            }
        });
        View accountLogin = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_account_login"));
        if (loginDialog == null) {
            accountLogin.setVisibility(GONE);
        } else {
            accountLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginDialog.showAccountLoginView();
                }
            });
        }
    }

    private void register(final Activity activity) {
        // Cancelable, so the user may close it early; CallBackAdapter closes it anyway when the
        // reply arrives.
        TwLoadingDialog.showDialogForLoading(activity, "注册中...", true);
        // Only the do field is posted, so the reply supplies both the name and the password.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult result) {
                        // Reported before the login starts, so the registration is recorded even
                        // if the login that follows fails.
                        LogReportUtils.getDefault().onRegisterReport(result);
                        ToastUtils.toastShow(activity, "注册成功，账号：" + result.getUname());
                        // Uses the same login path as the account form, with the same channel id
                        // and false flag.
                        TwLoginControl.getInstance().loginByAccount(activity, result.getUname(), result.getP(),
                                TwBaseInfo.gChannelId, false);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // Network and parse failures arrive here too, with
                        // CallBackAdapter.NET_ERROR as the code, and are reported before the
                        // toast.
                        LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }
}
