/*
 * Runs QQ and WeChat sign-in for the game SDK through the Tencent open SDKs, using one lazily
 * created instance. initQqAndQxLogin prepares both clients. regToWX creates and registers the
 * static WeChat API, and getQQInstance creates the QQ client from TwBaseInfo's app id. doQQLogin
 * starts a QQ login with the shared listener. The hosting activity must forward its result through
 * onQQActivityResult so that the listener gets the response. On success the listener builds a JSON
 * parameter string for TWSDK. The WeChat result string goes to TWSDK through toGetWXOpenid.
 */
package com.a.b.c.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class TencentLoginControl implements TencentControlCallBack {
    private static TencentLoginControl mInstance;
    // 腾讯实例
    public Tencent mTencent;

    /**
     * The same listener serves doQQLogin and onQQActivityResult, so both paths end in the same
     * onComplete handling.
     */
    private IUiListener mQQLoginListener = new BaseUiListener();

    /**
     * Static, so the registered WeChat client outlives this instance and is shared by any code
     * that reads it.
     */
    public static IWXAPI api;

    public static TencentLoginControl getInstance() {
        if (mInstance == null) {
            mInstance = new TencentLoginControl();
        }
        return mInstance;
    }

    public void initQqAndQxLogin(Activity context) {
        regToWX(context);
        // QQ
        getQQInstance(context);

    }

    /**
     * 获取QQ单例
     */
    private void getQQInstance(Activity context) {
        String qqappid = TwBaseInfo.gQQAppId;
        Log.i("qqlogin", "getQQInstance  qqappid : " + qqappid);
        // QQ
        mTencent = Tencent.createInstance(qqappid, context);
    }


    /**
     * createWXAPI uses TwBaseInfo.gWXAppId, while registerApp uses the ELTATOR_WXAPPID meta-data
     * value.
     */
    private void regToWX(Activity activity) {

        // appkey
        String apiKey = TWHttpUtils.getStringFromMetaData(activity, "ELTATOR_WXAPPID");

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(activity, TwBaseInfo.gWXAppId, true);
        // 将应用的appId注册到微信
        api.registerApp(apiKey);
    }

    /**
     * 微信登录
     */

    public void doWXLogin(Activity context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Registers on demand when initQqAndQxLogin was never called, so sendReq has a client to
        // use.
        if (api == null) {
            regToWX(context);
        }
        api.sendReq(req);
    }


    /**
     * 获取微信openid
     */
    public void toGetWXOpenid(final String results) {
        TWSDK.getInstance().onLoginResult(results, TwBaseInfo.gTencentMtype);
    }


    /**
     * QQ授权登录回调结果
     */
    public void onQQActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("qqlogin", "onQQActivityResult  mTencent : " + mTencent);
        // Parses the data QQ returned to the activity and dispatches it to mQQLoginListener as
        // onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, intent, mQQLoginListener);

    }

    /**
     * QQ登录
     */
    public void doQQLogin(final Activity context) {
        // Creates the QQ client on demand, as doWXLogin does for WeChat.
        if (mTencent == null) {
            getQQInstance(context);
        }
        Log.i("qqlogin", "doQQLogin  mTencent : " + mTencent);

        mTencent.login(context, "all", mQQLoginListener);

    }


    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Log.e("qqlogin", "登录失败，返回值为空");
            } else {
                // A null response and an empty JSON object both count as failure and are only
                // logged. Any other object goes on to doComplete.
                JSONObject jsonResponse = (JSONObject) response;
                if (null != jsonResponse && jsonResponse.length() == 0) {
                    Log.e("qqlogin", "登录失败，返回值为空");
                } else {
                    Log.i("qqlogin", "登录成功");
                    doComplete(jsonResponse);
                }
            }
        }

        protected void doComplete(JSONObject values) {
            Log.e("qqlogin", "doComplete: ret = " + values.optInt("ret"));
            int ret = values.optInt("ret");
            // optInt returns 0 when the ret key is absent, so such a response also takes this
            // branch.
            if (ret == 0) {
                String openid = values.optString("openid");
                String access_token = values.optString("access_token");
                String results = getQqLoginParam(openid, access_token);
                // The QQ path passes its string to onWXQQLoginResult, while WeChat results go
                // through onLoginResult in toGetWXOpenid.
                TWSDK.getInstance().onWXQQLoginResult(results, TwBaseInfo.gTencentMtype);

            } else {
                ToastUtils.toastShow(TwBaseInfo.gContext, "QQ授权登录失败！");
            }
        }

        protected String getQqLoginParam(String openid, String access_token) {


            // Sets the shared gTencentLoginType to 1 as a side effect, each time parameters are
            // built.
            TwBaseInfo.gTencentLoginType = 1;
            JSONObject loginParam = new JSONObject();
            try {
                loginParam.put("openid", openid);
                loginParam.put("access_token", access_token);
                loginParam.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
                loginParam.put("agent_id", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext));
                loginParam.put("site_id", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext));
                loginParam.put("tencent_type", "QQ");
            } catch (Exception e) {
                // If a put fails, the partly filled object is still serialized and returned.
                e.printStackTrace();
            }
            Log.i("qqlogin", "loginParam openid = " + openid);
            return loginParam.toString();
        }

        @Override
        public void onError(UiError e) {
            // Errors and cancellation are only logged; neither case reports anything to TWSDK.
            Log.e("qqlogin", "onError: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            Log.i("qqlogin", "onCancel");
        }

    }

}
