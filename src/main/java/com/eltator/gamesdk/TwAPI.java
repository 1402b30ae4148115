/*
 * Entry point the game calls. It delegates init, login, logout and exit to TWSDK and adds log
 * reporting, but implements payment itself. pay places an order with the SDK server using the
 * verified user's token, then passes the order to ZFTSdk for WeChat h5 proxy payment. Every
 * outcome goes to the logs and to the game's onPayResult on the main thread. submitExtendData
 * sends role data under the same token, and the lifecycle methods keep the float view and log
 * reporting in step with the game's activity.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.a.b.c.a.TencentControl;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.floatView.TwFloatViewOntouch;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.logreport.LogReportUtils;
import com.eltator.twsdk.ZFTSdk;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.OrderException;
import com.landebex.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏调用的入口：初始化、登录、支付、角色数据与生命周期
 */
public class TwAPI {
    /**
     * 支付结果：10 成功，11 失败，33 取消
     */
    public static final int PAY_SUCCESS = 10, PAY_FAIL = 11, PAY_CANCEL = 33;
    private static TwAPI instance;
    /**
     * Lets payment and network callbacks hand results to the game on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    /**
     * 1 为横屏，0 为竖屏；SDK 的界面跟随游戏，无需处理
     */
    public void setScreenOrientation(int screenOrientation) {
    }

    /**
     * TWSDK.init runs first because the log reporter is given the meta-data that init loads.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        TWSDK.getInstance().init(activity, callBack);
        LogReportUtils.getDefault().initLogReport(activity, TWSDK.getInstance().getSDKParams());
    }

    public void login(Activity activity) {
        // Login runs through the user plugin created in initSDK, so initSDK must have been called
        // first.
        TWSDK.getInstance().login();
    }

    public void logout(Activity activity) {
        TWSDK.getInstance().logout();
    }

    public void exit(Activity activity) {
        TWSDK.getInstance().exit();
    }

    /**
     * 校验通过的用户的 token；每种登录方式都有它
     */
    private static String token() {
        // Before any verified login, and after logout, there is no user, so an empty token is
        // sent.
        TwUser user = TWSDK.getInstance().getUser();
        return user == null ? "" : user.getToken();
    }

    /**
     * 先在 SDK 服务器下单，再走微信 h5 代理支付
     */
    public void pay(final Activity activity, final TWPayParams payParams) {
        // The order is sent under the verified user's token, with price as decimal text and the
        // game's extension passed through.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("order")
                .addParams("token", token())
                .addParams("price", String.valueOf(payParams.getPrice()))
                .addParams("product_name", payParams.getProductName())
                .addParams("server_id", payParams.getServerId())
                .addParams("role_id", payParams.getRoleId())
                .addParams("extension", payParams.getExtension())
                .build()
                .execute(new CallBackAdapter<SyToutiaoGetOrderBean>(SyToutiaoGetOrderBean.class) {
                    @Override
                    protected void onNext(SyToutiaoGetOrderBean order) {
                        // A successful order is logged before payment starts. The order bean
                        // supplies the order id and the payment token used next.
                        LogReportUtils.getDefault().onOrderReport(payParams, order, true);
                        wxH5ProxyPay(activity, payParams, order);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LogReportUtils.getDefault().onOrderReport(payParams, null, false);
                        ToastUtils.toastShow(activity, msg);
                        // Order failures are shown to the user and reported to the game as
                        // PAY_FAIL with the server's message.
                        payResult(payParams, PAY_FAIL, msg);
                    }
                });
    }

    /**
     * Builds the payment request from the server's order id and token plus the game's price and
     * name. Price goes as text, so price 600 becomes total_fee "600".
     */
    private void wxH5ProxyPay(Activity activity, final TWPayParams payParams, SyToutiaoGetOrderBean order) {
        JSONObject data = new JSONObject();
        try {
            data.put("out_trade_no", order.getOrder_id());
            data.put("total_fee", String.valueOf(payParams.getPrice()));
            data.put("body", payParams.getProductName());
            data.put("token", order.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ZFTSdk is created for this activity on every payment, before getInstance is used.
        ZFTSdk.create(activity);
        ZFTSdk.getInstance().pay("wx h5 proxy pay", data, new CallBack() {
            @Override
            public void onSucceed() {
                payResult(payParams, PAY_SUCCESS, "支付成功");
            }

            @Override
            public void onFailed(OrderException e) {
                // -2：订单未支付，用户从微信返回时没有付款
                payResult(payParams, e.getErrorCode() == -2 ? PAY_CANCEL : PAY_FAIL, e.getMessage());
            }
        });
    }

    private void payResult(final TWPayParams payParams, final int code, final String desc) {
        // Posting makes the report and the game callback run on the main thread, whichever thread
        // the payment or network callback came from.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only PAY_SUCCESS is logged as a successful payment; cancel and fail both count
                // as failures in the report.
                LogReportUtils.getDefault().onPayReport(payParams, desc, code == PAY_SUCCESS);
                TWSDK.getInstance().getCallBack().onPayResult(code);
            }
        });
    }

    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        // Role data goes as one JSON text in role_data, with data_type also sent as its own
        // parameter, all under the verified user's token.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("role")
                .addParams("token", token())
                .addParams("data_type", String.valueOf(extraData.getDataType()))
                .addParams("role_data", new Gson().toJson(extraData))
                .build()
                .execute(new CallBackAdapter<Object>(Object.class) {
                    // The response body is ignored. There is no onError override here, so failures
                    // go to CallBackAdapter's own handling.
                    @Override
                    protected void onNext(Object o) {
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login results arrive through the game's onActivityResult and must be forwarded here,
        // to the callback that Tsdk.initSDK installed.
        TencentControl.getInstance().tencentCallBack.onQQActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        // The float view is shown again on resume and dismissed on pause, so it follows whether
        // the game is in front.
        TwFloatView.getInstance().resumePop();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onPause() {
        TwFloatView.getInstance().ondismiss();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change such as rotation is passed to the float view's touch handler
        // through floatViewToGo.
        TwFloatViewOntouch.getInstance().floatViewToGo();
    }

    public void onDestroy() {
        // Removes the float view together with the activity.
        TwFloatView.getInstance().onDestroyFloatView();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onLauncherCreate(Activity activity) {
    }

    public void onLauncherNewIntent(Intent intent) {
    }
}
