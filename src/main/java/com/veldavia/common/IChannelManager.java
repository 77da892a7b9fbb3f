/*
 * Channel operations the game drives: set up with an activity, sign in and out, report the player,
 * pay, and tear down.
 */
package com.veldavia.common;

import android.app.Activity;
import android.content.Context;

/**
 * What the game calls on its channel.
 */
public interface IChannelManager {
    void initChannelManager(Activity activity, Context context);

    void initSDK();

    String getChannelId();

    void login();

    void logout();

    void destorySDK();

    void updatePlayerInfo(String uid, String roleId, String roleLv, String roleName, String serverId);

    void pay(String uid, String playerId, String playerName, String serverId, String args);
}
