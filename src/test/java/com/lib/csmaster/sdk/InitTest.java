package com.lib.csmaster.sdk;

import android.app.Activity;

import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void initReachesTheUserPluginAndReadsTheSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSMasterSDK.getInstance().initGameActivity(activity);
        CSMasterSDK.getInstance().onCreate(activity);

        assertTrue(ShadowLog.getLogsForTag("CSMaster").toString().contains("初始化成功"));
        assertEquals(1001, TwBaseInfo.gAppId);
        assertEquals("k3y4test", TwBaseInfo.gAppKey);
        assertEquals("1", TwBaseInfo.gChannelId);
        assertEquals("wx0test", TwBaseInfo.gWXAppId);
        assertEquals(activity, TwBaseInfo.gContext);
    }
}
