// Stand-in for the QQ login SDK's entry point (Tencent sign-in service, not served here); not the real one.
// login hands over to whatever activity answers ACTION_LOGIN; onActivityResultData reads its reply.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final int REQUEST_LOGIN = 11101;

    public static final String EXTRA_APPID = "appid";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_ERROR_MSG = "error_msg";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Returns 0 once the login screen is started, -1 (after listener.onError) if nothing answers. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_APPID, appId);
        intent.putExtra(EXTRA_SCOPE, scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ not installed", e.getMessage()));
            return -1;
        }
        return 0;
    }

    /** Hands a login result to listener; false if it is not a login result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
        } else if (data.hasExtra(EXTRA_ERROR)) {
            String msg = data.getStringExtra(EXTRA_ERROR_MSG);
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR, -1), msg, msg));
        } else {
            String response = data.getStringExtra(EXTRA_RESPONSE);
            JSONObject json;
            try {
                if (response == null) {
                    throw new JSONException("no response");
                }
                json = new JSONObject(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", e.getMessage()));
                return true;
            }
            listener.onComplete(json);
        }
        return true;
    }
}
