// Stand-in for the CSMaster aggregator's "pay again" broadcast helper; not the real one.
package com.cs.master.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cs.master.callback.CSMasterBroadcastCallBack;

public class BroadCastUtils {

    public static final String ACTION = "com.cs.master.action.PAY_AGAIN";

    private static CSMasterBroadcastCallBack callBack;
    private static BroadcastReceiver receiver;
    private static Context receiverContext;

    public static void setBroadcastReceiverBack(CSMasterBroadcastCallBack back) {
        callBack = back;
    }

    /** Registers the one receiver for ACTION on context, replacing any earlier registration. */
    public static void registerBroadcast(Context context) {
        destoryBroadcast(receiverContext);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (callBack != null) {
                    callBack.onReceiver(c, intent);
                }
            }
        };
        receiverContext = context;
        context.registerReceiver(receiver, new IntentFilter(ACTION));
    }

    /** Unregisters the receiver from the context it was registered on; does nothing if none is. */
    public static void destoryBroadcast(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            receiverContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        receiver = null;
        receiverContext = null;
    }
}
