/*
 * Checks SdkTest's setup: the CSMaster log tag holds the init-success message, and TwBaseInfo's
 * statics carry the configured app id, key, channel id and WeChat app id, with the test activity
 * as context.
 */
package com.eltator.test;

import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTest {
    @Test
    public void initReachesTheUserPluginAndReadsTheSettings() {
        assertTrue(ShadowLog.getLogsForTag("CSMaster").toString().contains("初始化成功"));
        assertEquals(1001, TwBaseInfo.gAppId);
        assertEquals("k3y4test", TwBaseInfo.gAppKey);
        assertEquals("1", TwBaseInfo.gChannelId);
        assertEquals("wx0test", TwBaseInfo.gWXAppId);
        assertEquals(activity, TwBaseInfo.gContext);
    }
}
