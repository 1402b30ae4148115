/*
 * Runs account login for the SDK's own login path. login either signs in with the first saved
 * account or shows one of two login dialogs under the tag twLoginDialog. A successful login stores
 * the session in TwBaseInfo. startFloatViewService then saves the account, turns auto login back
 * on, shows the float view, posts a LoginEvent and hands uname and session id to TWSDK for
 * verification. The isautologin preference is shared with Tsdk.logoutSDK, which sets it to false.
 */
package com.eltator.gamesdk;

import android.app.Activity;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwLoginDialog_qudao;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 登录流程：自动登录或登录框，登录成功后保存账号、显示悬浮窗并校验 token
 */
public class TwLoginControl {
    private static TwLoginControl instance;

    public static TwLoginControl getInstance() {
        if (instance == null) {
            instance = new TwLoginControl();
        }
        return instance;
    }

    /**
     * 有保存的账号且没有回到过登录方式选择、没有注销（isautologin 不为 false）时自动登录，否则打开登录框
     */
    public void login(Activity activity, boolean isAutoLogin, String extra, String channelId) {
        List<LoginReturn> accounts = LoginInfoUtils.getLoginInfoFromSDCard();
        // Auto login needs three things: the caller asks for it, the preference is true or absent
        // (default true), and a saved account exists. After logoutSDK the preference is false, so
        // the dialog opens even when accounts are saved.
        if (isAutoLogin && SPUtils.get(activity, "isautologin", true) && accounts != null && accounts.size() > 0) {
            // The first saved account is used, and isAutoLogin is passed as true so a failure
            // falls back to the dialog.
            loginByAccount(activity, accounts.get(0).getUname(), accounts.get(0).getP(), channelId, true);
        } else {
            showLoginDialog(activity);
        }
    }

    private void showLoginDialog(Activity activity) {
        // The tencent dialog is used for channel "1" and the qudao dialog for any other channel.
        // Both share the tag twLoginDialog, which is how callers find either one.
        if (TwConnectSDK.getInstance().isEltator()) {
            new TwLoginDialog_tencent().show(activity.getFragmentManager(), "twLoginDialog");
        } else {
            new TwLoginDialog_qudao().show(activity.getFragmentManager(), "twLoginDialog");
        }
    }

    /**
     * 账号密码登录；自动登录失败时打开登录框
     */
    public void loginByAccount(final Activity activity, String uname, String p, final String channelId, final boolean isAutoLogin) {
        TwLoadingDialog.showDialogForLoading(activity, "登陆中...", true);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("p", p)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // The session must be stored before startFloatViewService, which reads its
                        // session id for the verification extension.
                        TwBaseInfo.gSessionObj = results;
                        // Saves the uname and p the server returned, not the values passed in.
                        startFloatViewService(activity, results.getUname(), results.getP(), true, channelId);
                        LogReportUtils.getDefault().onLoginReport(results);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                        // Only an automatic attempt opens the dialog on failure; a failed login
                        // from the dialog just shows the message.
                        if (isAutoLogin) {
                            showLoginDialog(activity);
                        }
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String params) {
                        // super keeps CallBackAdapter's own error handling before the failure is
                        // also logged with its url and params.
                        super.onErrorData(ret, msg, url, params);
                        LogReportUtils.getDefault().onLoginErrorReport(msg, url, params);
                    }
                });
    }

    public void startFloatViewService(Activity activity, String uname, String p, boolean save, String channelId) {
        // Callers choose whether to store the account again; loginByAccount always passes true.
        if (save) {
            LoginInfoUtils.saveLoginInfoToSDCard(uname, p);
        }
        // Turns auto login back on after a successful login, undoing the false that logoutSDK
        // sets.
        SPUtils.put(activity, "isautologin", true);
        TwFloatView.getInstance().startFloatView(activity);
        EventBus.getDefault().post(new LoginEvent(uname, 1));
        JSONObject extension = new JSONObject();
        try {
            extension.put("uname", uname);
            // Reads gSessionObj, so callers must have stored the session before calling this
            // method.
            extension.put("sessionid", TwBaseInfo.gSessionObj.getSessionid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extension is JSON text such as {"uname":"a","sessionid":"s"}. TWSDK sends it for
        // server verification before the game receives the user.
        TWSDK.getInstance().onLoginResult(extension.toString(), channelId);
    }
}
