// Stand-in for the CSMaster aggregator's broadcast callback; not the real one.
package com.cs.master.callback;

import android.content.Context;
import android.content.Intent;

public interface CSMasterBroadcastCallBack {

    void onReceiver(Context context, Intent intent);
}
