/*
 * Tests QQ and WeChat login as a game would see them. QQ answers arrive through the SDK's
 * onActivityResult as a JSON response extra, and WeChat answers through WXEntryActivity.onResp.
 * The server supplies valid authorization values, and LogReportTest's recorder captures the
 * reports made on WeChat errors.
 */
package com.eltator.test;

import android.app.Activity;
import android.content.Intent;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.eltator.mobile.wdjt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TencentLoginTest extends SdkTest {
    @After
    public void restoreLogReport() throws Exception {
        // Runs after every test, including the QQ one, which installs no recorder.
        LogReportTest.swap(null);
    }

    @Test
    public void qqLoginThroughTheGamesActivityResultLogsInAndAnEmptyResponseNobody() throws Exception {
        gameLogin();
        view(dialog("twLoginDialog"), "eltator_img_qqlogin").performClick();
        // The QQ click must start an activity for result with the QQ login action; its request
        // code routes the answers below.
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, asked.intent.getAction());
        // A nonzero ret fails with a toast. The empty object must add nothing to logins, since
        // exactly one entry is expected after the real answer.
        qqAnswer(asked.requestCode, "{\"ret\":1}");
        assertEquals("QQ授权登录失败！", lastToast());
        qqAnswer(asked.requestCode, "{}");
        String[] qq = server.qqAuthorize();
        // The server's openid and access token, sent with ret 0, complete the login.
        qqAnswer(asked.requestCode, new JSONObject().put("ret", 0).put("openid", qq[0]).put("access_token", qq[1]).toString());
        waitFor(() -> !logins.isEmpty());
        assertEquals(1, logins.size());
        assertTrue(logins.get(0) instanceof CSMasterGotUserInfo);
        assertNull(dialog("twLoginDialog"));
    }

    private void qqAnswer(int requestCode, String response) {
        // Every answer uses RESULT_OK; only the response extra differs.
        sdk.onActivityResult(activity, requestCode, Activity.RESULT_OK, new Intent().putExtra("response", response));
    }

    @Test
    public void wechatCodeLogsInAndCancelOrDenyReportsALoginErrorOnly() throws Exception {
        LogReportTest.Rec rec = LogReportTest.Rec.install();
        gameLogin();
        view(dialog("twLoginDialog"), "eltator_img_wxlogin").performClick();
        wxAnswer(ERR_USER_CANCEL, null);
        wxAnswer(ERR_AUTH_DENIED, null);
        // Cancel and deny each make exactly one error report and no other report call.
        assertEquals(asList("error", "error"), rec.calls);
        wxAnswer(ERR_OK, server.wechatAuthorize());
        waitFor(() -> !logins.isEmpty());
        assertEquals(1, logins.size());
        assertTrue(logins.get(0) instanceof CSMasterGotUserInfo);
        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.setRoleName("wx" + System.nanoTime());
        role.setVipLevel("0");
        // The uploaded role must carry a username starting with wx_, which ties the session to the
        // WeChat account.
        sdk.submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, role);
        waitFor(() -> server.roleData().stream().anyMatch(m -> m.get("role_data").contains(role.getRoleName())
                && m.get("username").startsWith("wx_")));
    }

    private static void wxAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Each answer builds a fresh entry activity, which must finish itself after handling the
        // response.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }
}
