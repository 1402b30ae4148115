/*
 * Receives WeChat login responses. onCreate builds an IWXAPI from the ELTATOR_WXAPPID manifest
 * meta-data, and handleIntent then dispatches to onReq or onResp. On success, the auth code, app
 * id, device id, agent id and site id are packed into JSON and passed to
 * TencentLoginControl.toGetWXOpenid. Every other result code goes to the login error report. The
 * activity finishes after any response.
 */
package com.eltator.mobile.wdjt.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.a.b.c.a.TencentLoginControl;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.logreport.LogReportUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Holds the auth code from the latest successful response; it is set only in the ERR_OK
     * branch.
     */
    String loginCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument asks the SDK to check the app signature. The same meta-data key is
        // read again in onResp for the login parameters.
        IWXAPI api = WXAPIFactory.createWXAPI(this, TWHttpUtils.getStringFromMetaData(this, "ELTATOR_WXAPPID"), true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("weixin","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        Log.i("weixin","BaseReq : "+req);
    }

    @Override
    public void onResp(BaseResp bresp) {
        Log.e("weixin","bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        Log.i("weixin","BaseResp : "+bresp);

        switch (bresp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Precondition: a successful response reaching this activity must be a
                // SendAuth.Resp, because the cast would throw for any other response type.
                loginCode = ((SendAuth.Resp) bresp).code;
                String  wxLoginParam = getWxLoginParam(loginCode,TWHttpUtils.getStringFromMetaData(this, "ELTATOR_WXAPPID"));
                TencentLoginControl.getInstance().toGetWXOpenid(wxLoginParam);

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // The failure branches share the same event label and URL tag. Only the message
                // text differs, and it carries the numeric errCode so the cause can be told apart
                // in reports.
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx user cancel : "+bresp.errCode);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx auth fail : "+bresp.errCode);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx unsupport : "+bresp.errCode);
                break;
            default:
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx unkown error : "+bresp.errCode);
                break;
        }

        // Runs after every branch, success or failure, so the entry activity closes once the
        // single response is handled.
        finish();
    }

    /**
     * Returns the JSON text sent to the open-id lookup, for example
     * {"code":…,"wx_appid":…,"uuid":…,"agent_id":…,"site_id":…,"tencent_type":"WX"}. The ids are
     * read through TwBaseInfo.gContext rather than this activity, so that global must already be
     * set.
     */
    protected String getWxLoginParam(String code, String appId) {
        // This is a side effect on shared state: the login type is set before any parameter is
        // built, even if building then fails.
        TwBaseInfo.gTencentLoginType = 2;
        JSONObject params = new JSONObject();
        try {
            //固定必传参数
            params.put("code", code);
            params.put("wx_appid", appId);
            params.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
            params.put("agent_id", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext));
            params.put("site_id", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext));
            params.put("tencent_type", "WX");


        } catch (Exception e) {
            // If put throws, the keys added before the failure are still returned in the JSON
            // text.
            e.printStackTrace();
        }

        Log.i("weixin","loginParam = "+params.toString());
        return params.toString();
    }
}
