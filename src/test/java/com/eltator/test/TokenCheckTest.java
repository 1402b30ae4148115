/*
 * Checks token verification through both forms of TWVerify.auth. Without a channel argument it
 * signs for TwBaseInfo.gChannelId; with one, it signs for that channel. A valid session id must
 * return the logged-in user, with the sign in the local log and in the server's logs and the token
 * in neither. An unknown session or a wrong app key must give user id 0.
 */
package com.eltator.test;

import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.verify.TWVerify;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TokenCheckTest extends SdkTest {
    @Test
    public void bothFormsGiveTheSessionsUserSignedForTheirChannelAndAnEmptyUserOtherwise() {
        String userId = loggedIn().getUserId();
        // The extension is JSON carrying the current session id; both forms must resolve it to the
        // same user.
        String ext = "{\"sessionid\":\"" + TwBaseInfo.gSessionObj.getSessionid() + "\"}";
        TwBaseInfo.gChannelId = "5";
        TwUser user = TWVerify.auth(activity, ext), user7 = TWVerify.auth(activity, ext, "7");
        assertEquals(userId, "" + user.getUserID());
        String sign = assertSignedFor("5", ext);
        assertEquals(userId, "" + user7.getUserID());
        assertSignedFor("7", ext);
        waitFor(() -> server.logs().toString().contains(sign));
        for (TwUser u : new TwUser[]{user, user7}) {
            // Neither token may appear in the eltator log tag or in the server's logs.
            assertFalse((ShadowLog.getLogsForTag("eltator") + " " + server.logs()).contains(u.getToken()));
        }
        assertEquals(0, TWVerify.auth(activity, "{\"sessionid\":\"none\"}").getUserID());
        assertEquals(0, TWVerify.auth(activity, "{\"sessionid\":\"none\"}", "7").getUserID());
        // With a different app key, both forms give 0 even for the valid session.
        TwBaseInfo.gAppKey = "wrong";
        assertEquals(0, TWVerify.auth(activity, ext).getUserID());
        assertEquals(0, TWVerify.auth(activity, ext, "7").getUserID());
    }

    private static String assertSignedFor(String channel, String ext) {
        // The expected sign is the MD5 of appID, channelID and extension concatenated without
        // separators, then the key registered in setUpGame. For channel 5 that input starts
        // "appID=1001channelID=5extension=" followed by ext and the key.
        String sign = TWEncryptUtils.md5("appID=1001channelID=" + channel + "extension=" + ext + "k3y4test");
        assertTrue(ShadowLog.getLogsForTag("eltator").toString().contains("The sign is ： " + sign));
        return sign;
    }
}
