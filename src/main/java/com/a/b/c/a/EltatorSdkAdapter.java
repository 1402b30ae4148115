/*
 * Connects the game SDK's user adapter to the Tsdk singleton. The constructor initializes Tsdk
 * with the SDK parameters, and login, logout and exit forward to it. isSupportMethod reports
 * whether a method name appears in the comma-separated control-type string for the SDK context.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.utils.TWArrays;
import com.eltator.gamesdk.base.CommonFunctionUtils;

import java.util.ArrayList;

public class EltatorSdkAdapter extends TWUserAdapter {

    public EltatorSdkAdapter(Activity activity) {
        Log.d("eltator", "reflect b constronter u");
        Tsdk.getInstance().initSDK(TWSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Log.i("eltator", "f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        Log.i("eltator", "f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public boolean isSupportMethod(String method) {
        Log.d("eltator", "method : isSupportMethod");
        String typeString = CommonFunctionUtils.getControlType(TWSDK.getInstance().getContext());

        // The loop below splits by hand: for "a,b,c" it adds "a" then "b" and leaves "c" in
        // typeString. Empty pieces between adjacent commas are kept as empty strings.
        ArrayList<String> typeArray = new ArrayList<String>();

        // 按逗号拆分支持的方法列表
        while (typeString.contains(",")) {

            String type = typeString.substring(0, typeString.indexOf(","));
            typeString = typeString.substring(typeString.indexOf(",") + 1, typeString.length());
            typeArray.add(type);
        }

        // Adds the remainder after the last comma, so a string with no comma gives a one-element
        // list holding the whole string.
        typeArray.add(typeString);

        String[] mStrings = new String[typeArray.size()];

        for (int i = 0; i < typeArray.size(); i++) {

            mStrings[i] = typeArray.get(i);
            Log.d("eltator", "method : " + mStrings[i]);
        }

        return TWArrays.contain(mStrings, method);
    }

    @Override
    public void exit() {
        Log.i("eltator", "f exit sdk");
        Tsdk.getInstance().exit();
    }

    @Override
    public void startGameCenter(String controlType) {
    }
}
