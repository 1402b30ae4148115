/*
 * The two lifecycle methods share one flag: onCreate's WebView client sets toWeChat when it hands
 * a link to WeChat, and the next onResume consumes it to run the query and close.
 */
package com.eltator.twsdk.order.wxwap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.twsdk.common.Contact;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 h5 支付页：打开 pay_url，把 weixin:// 链接交给微信，从微信回来后查询订单并关闭。
 * request_order 为 JSON 串或 toString 即为 JSON 的 RequestOrder
 */
public class WXH5PayActivity extends Activity {
    /**
     * False at start, so the onResume that follows onCreate does nothing.
     */
    private boolean toWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    toWeChat = true;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(Contact.WX_WAP_PAY_URL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toWeChat) {
            toWeChat = false;
            try {
                // String.valueOf accepts a String extra or a RequestOrder alike; a missing extra
                // becomes the text null, which JSONObject rejects.
                new WXWapQueryService().createOrder(new JSONObject(String.valueOf(getIntent().getExtras().get(Contact.REQUEST_ORDER))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, so the page closes without a query.
            finish();
        }
    }
}
