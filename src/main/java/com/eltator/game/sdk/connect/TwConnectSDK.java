/*
 * Decides whether the configured channel is the SDK's own by comparing the channel id that
 * Tsdk.initSDK stored with the text "1". TwLoginControl uses the answer to pick its login dialog.
 */
package com.eltator.game.sdk.connect;

import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * 区分自有渠道（eltator，渠道号 1）与其他渠道（qudao）
 */
public class TwConnectSDK {
    private static TwConnectSDK instance;

    public static TwConnectSDK getInstance() {
        if (instance == null) {
            instance = new TwConnectSDK();
        }
        return instance;
    }

    public boolean isEltator() {
        return "1".equals(TwBaseInfo.gChannelId);
    }
}
