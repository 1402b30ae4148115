/*
 * Receives WeChat pay responses through the shared IWXAPI from WXAPIWrapper. It republishes each
 * pay response on the event bus under PAY_RESULT_NOTICE as a PayEntry of code and error text, then
 * finishes. WXAPIWrapper.init must have run first, which invokePay does.
 */
package com.eltator.twsdk.order.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.landebex.bus.EventBus;
import cn.landebex.bus.EventBusMessage;

import com.eltator.twsdk.base.PayEntry;
import com.eltator.twsdk.common.Contact;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WXAPIWrapper.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so that getIntent returns the latest delivery, not the one that
        // created the activity.
        setIntent(intent);
        WXAPIWrapper.getInstance().handleIntent(intent, this);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onReq(BaseReq baseReq) { }

    @Override
    public final void onResp(BaseResp resp) {
        // Only pay-type responses are posted; any other response type just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().postEvent(new EventBusMessage<>(Contact.PAY_RESULT_NOTICE, new PayEntry(resp.errCode, resp.errStr)));
        }
        Log.v(getClass().getSimpleName(),"onResp");
        // Finishes after every response, posted or not.
        finish();
    }

}
