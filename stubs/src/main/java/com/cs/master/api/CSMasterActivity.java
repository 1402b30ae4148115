// Stand-in for the CSMaster aggregator's base launcher activity; not the real one.
package com.cs.master.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class CSMasterActivity extends Activity {

    protected abstract void onSplashBefore(Activity activity, Bundle savedInstanceState);

    protected abstract void onSplashFinish();
}
