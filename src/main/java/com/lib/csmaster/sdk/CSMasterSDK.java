/*
 * Connects the master SDK base class to the channel's TwAPI. Login, logout, payment, quit and role
 * data are forwarded to TwAPI, and the one TwSDKCallBack registered in onCreate turns TwAPI's
 * later results back into the caller's callbacks, so onCreate has to run before any of those
 * results are expected. Payment first asks the base class for an order through onGotOrderInfo,
 * keeps its id in orderId, and only then starts the channel payment, whose success is reported
 * with that id. Logout, quit and float-view callbacks are kept in fields so the shared TwAPI
 * callback can reach them. isfloatlogout picks which of two routes a logout result takes.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterBroadcastCallBack;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.BroadCastUtils;
import com.cs.master.utils.LogUtil;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;

import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {

    /**
     * Returned by getChannelName and passed to onGotOrderInfo and onGotUserInfo to identify this
     * channel to the base class.
     */
    private final String CHANNEL_NAME = "eltator";

    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;
    private CSMasterCallBack<String> logoutCallBack;
    private String userName;
    private long registerTime;
    /**
     * Id of the latest order created by channelPay; onPayResult reports it on success, and each
     * new order overwrites it, so only the most recent purchase's id is ever reported.
     */
    String orderId;
    private CSMasterCallBack<CSMasterGotUserInfo> floatCallBack;
    private CSMasterQuitCallBack quitCallBack;
    private CSMasterCpPayInfo mPayInfo;

    private static CSMasterSDK masterSDK;

    private int pay_times = 0;

    /**
     * While true, a TwAPI logout result goes to floatCallBack as an expired user; logout() sets it
     * false so its own request reaches logoutCallBack, and each successful login sets it back to
     * true.
     */
    private boolean isfloatlogout = true;
    /**
     * Two-step purchase: the base class creates an order from the pay info, and only on success is
     * TwAPI.pay started with that order id as the extension, so the channel result can be tied
     * back to it; if order creation fails the error goes straight to payCallBack and TwAPI is
     * never called.
     */
    private void channelPay(final CSMasterCpPayInfo masterCpPayInfo){
        HashMap<String, Object> params = new HashMap<>();

        onGotOrderInfo(mActivity, getChannelName(), masterCpPayInfo, params, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                payCallBack.onFailed(errorInfo);
            }

            @Override
            public void onSuccess(CSMasterGotPayInfo masterGotInfo) {
                LogUtil.e("libMaster", "生成订单成功");
                orderId = masterGotInfo.getOrderId();
                TWPayParams payParams = new TWPayParams();
                // Buy count, coin count and the vip label below are fixed values, not taken from
                // the pay info.
                payParams.setBuyNum(1);
                payParams.setCoinNum(100);
                payParams.setExtension(masterGotInfo.getOrderId());
                // Amount and game level go through Integer.valueOf, so if they are strings that
                // are not whole numbers, such as an amount of "6.00", a NumberFormatException is
                // thrown and pay is never called.
                payParams.setPrice(Integer.valueOf(masterCpPayInfo.getAmount()));
                payParams.setProductId(masterCpPayInfo.getProductId());
                payParams.setProductName(masterCpPayInfo.getProductName());
                payParams.setProductDesc(masterCpPayInfo.getProductName());
                payParams.setRoleId(masterCpPayInfo.getCpUserInfo().getRoleId());
                payParams.setRoleLevel(Integer.valueOf(masterCpPayInfo.getCpUserInfo().getGameLevel()));
                payParams.setRoleName(masterCpPayInfo.getCpUserInfo().getRoleName());
                payParams.setServerId(masterCpPayInfo.getZoneId());
                payParams.setServerName(masterCpPayInfo.getZoneName());
                payParams.setVip("vip1");
                TwAPI.getInstance().pay(mActivity,payParams);
            }
        });
    }

    /**
     * Lazily creates the single instance with double-checked locking: the outer null test skips
     * the lock once the instance exists, and the inner test stops two threads that both saw null
     * from each creating one.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new CSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);

        // The re-pay broadcast is removed before TwAPI is torn down.
        BroadCastUtils.destoryBroadcast(mActivity);
        TwAPI.getInstance().onDestroy();
    }

    @Override
    public void doPayBySDK(Context context, CSMasterCpPayInfo info, CSMasterCallBack<Bundle> callBack) {
        // A payment proceeds only when the base class's timeOut check on startTime passes;
        // otherwise the request is just logged and callBack is never invoked, so the caller gets
        // no result for it.
        if(timeOut(startTime)){
            super.doPayBySDK(context, info, callBack);
            // Kept so the broadcast receiver set up in initGameActivity can repeat this purchase.
            mPayInfo = info;
            channelPay(info);
        }else
        {
            Log.e("libMaster", "支付操作频繁");
        }

    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String[] getConfigKeys() {
        return new String[0];
    }

    @Override
    public String getPlatformVersion() {
        return "v1.2.2";
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return false;
    }

    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);

        // TwAPI is told 1 for landscape and 0 for portrait, following masterConfig.
        if(masterConfig.isLandscape()){
            TwAPI.getInstance().setScreenOrientation(1);
        }else
        {
            TwAPI.getInstance().setScreenOrientation(0);
        }
        // Any broadcast delivered through BroadCastUtils reruns channelPay with the last pay info
        // from doPayBySDK, which creates a new order, overwrites orderId and bypasses the timeOut
        // check in doPayBySDK.
        BroadCastUtils.setBroadcastReceiverBack(new CSMasterBroadcastCallBack() {
            @Override
            public void onReceiver(Context con, Intent intent) {
                channelPay(mPayInfo);
            }
        });
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        super.login(context, loginCallBack);

        // The result arrives later in onLoginResult, which reports through the inherited
        // loginCallBack field rather than the parameter directly.
        TwAPI.getInstance().login(mActivity);

    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> callBack) {
        LogUtil.i("==========logout==========");
        this.logoutCallBack = callBack;

        // Marks this logout as requested by the game so onLogoutResult answers logoutCallBack
        // instead of floatCallBack.
        isfloatlogout = false;
        TwAPI.getInstance().logout(mActivity);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Each lifecycle event reaches the base class first and TwAPI second; the other lifecycle
        // overrides below keep the same order.
        super.onActivityResult(context, requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        super.onConfigurationChanged(context, newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Uses mActivity from the base class rather than the context argument; this callback is
        // the only path by which init, login, logout, pay and exit results come back.
        TwAPI.getInstance().initSDK(mActivity, null, new TwSDKCallBack() {
            @Override
            public void onExitResult(boolean isExit) {
                // The answer goes to whatever callback quit() stored last; with none stored, the
                // result is dropped.
                if (isExit) {
                    if (quitCallBack != null) quitCallBack.quit();
                } else {
                    if (quitCallBack != null) quitCallBack.cancel();
                }
            }

            @Override
            public void onExtension(ExtensionBean extension) {

            }

            @Override
            public void onInitResult(int i) {
                LogUtil.i("初始化成功");
            }

            @Override
            public void onLoginResult(TwUser twUser) {
                // TwAPI's numeric user id and token are passed to onGotUserInfo as the string
                // parameters userid and token, so user id 42 is sent as "42".
                int userId = twUser.getUserID();
                String token = twUser.getToken();
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("userid", userId + "");
                onGotUserInfo(mActivity, getChannelName(), params, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onFailed(CSMasterErrorInfo errorInfo) {
                        // The base class's error is dropped and replaced with the fixed code
                        // -100103.
                        loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                    }

                    @Override
                    public void onSuccess(CSMasterGotUserInfo masterGotUserInfo) {
                        // Reset so that later logouts not started by logout() are reported to
                        // floatCallBack as an expired user.
                        isfloatlogout = true;
                        loginCallBack.onSuccess(masterGotUserInfo);
                    }
                });
            }

            @Override
            public void onLogoutResult(int i) {
                // 退出登录成功的视作用户失效。
                if (isfloatlogout){
                    if (floatCallBack != null) {
                        floatCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                    }
                }else
                {
                    if (logoutCallBack != null) {
                        logoutCallBack.onSuccess("注销成功");
                    }
                }

            }

            @Override
            public void onPayResult(int code) {
                // Success is reported only when orderId is non-empty, otherwise no callback is
                // made; failure and any unknown code both give -100201, and cancel gives -100200.
                switch (code) {
                    case TwAPI.PAY_SUCCESS:
                        if (orderId != null && orderId.length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_order_id", orderId);
                            payCallBack.onSuccess(bundle);

                        }
                        break;
                    case TwAPI.PAY_FAIL:
                        payCallBack.onFailed(new CSMasterErrorInfo(-100201,"支付失败"));
                        break;

                    case TwAPI.PAY_CANCEL:
                        payCallBack.onFailed(new CSMasterErrorInfo(-100200,"支付取消"));
                        break;
                    default:
                        payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                        break;
                }
            }
        });

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        TwAPI.getInstance().onPause();
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        TwAPI.getInstance().onRestart();
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        TwAPI.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        super.onSaveInstanceState(context, outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        TwAPI.getInstance().onStart();
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        TwAPI.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void quit(Context context, CSMasterQuitCallBack callBack) {

        LogUtil.i("==========quit==========");
        this.quitCallBack = callBack;
        TwAPI.getInstance().exit(mActivity);
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> listener) {
        super.setFloatViewSwitchAccountListener(context, listener);
        this.floatCallBack = listener;
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo userInfo) {
        super.submitUserInfo(context, gameAction, userInfo);

        TWUserExtraData extraData=new TWUserExtraData();

        // Game actions map to TwAPI data types as LOGIN 1, CREATE_ROLE 2, ENTER_SERVER 3, LEVEL_UP
        // 4 and ROLE_LOGOUT 5; any other action leaves the data type unset, and the data is still
        // submitted.
        if(CSMasterGameAction.CREATE_ROLE==gameAction){
            extraData.setDataType(2);
        }
        else if(CSMasterGameAction.ENTER_SERVER==gameAction){

            extraData.setDataType(3);
        }else if(CSMasterGameAction.LOGIN==gameAction){

            extraData.setDataType(1);
        }else if(CSMasterGameAction.LEVEL_UP==gameAction){

            extraData.setDataType(4);
        }else if(CSMasterGameAction.ROLE_LOGOUT==gameAction){

            extraData.setDataType(5);
        }

        extraData.setServerID(userInfo.getZoneId());
        extraData.setServerName(userInfo.getZoneName());
        extraData.setRoleName(userInfo.getRoleName());
        extraData.setRoleLevel(userInfo.getGameLevel());
        extraData.setRoleID(userInfo.getRoleId());
        // Money, guild level, guild leader and the profession and guild role fields are set to
        // fixed values rather than values from userInfo.
        extraData.setMoneyNum("0");
        extraData.setRoleCreateTime(userInfo.getRoleCTime());
        // String concatenation turns the guild id into text; if it is a null object, the result is
        // the text null.
        extraData.setGuildId((userInfo.getGuildId())+"");
        extraData.setGuildName(userInfo.getGuildName());
        extraData.setGuildLevel("0");
        extraData.setGuildLeader(null);
        extraData.setPower(userInfo.getPower());
        extraData.setProfessionid(userInfo.getProfessionId());
        extraData.setProfession(userInfo.getProfession());
        extraData.setGender(userInfo.getGender());
        extraData.setProfessionroleid(0);
        extraData.setProfessionrolename("无");
        // A VIP level given as a string that is not a whole number makes Integer.valueOf throw, so
        // nothing is submitted.
        extraData.setVip(Integer.valueOf(userInfo.getVipLevel()));
        extraData.setGuildroleid(0);
        extraData.setGuildrolename("无");
        TwAPI.getInstance().submitExtendData(mActivity,extraData);

    }
}
