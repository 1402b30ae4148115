/*
 * Wraps an AsyncTask whose background step does nothing and returns null.
 */
package com.eltator.twsdk.order.wxwap;

import android.os.AsyncTask;

public class WXPAYAsyncTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}
