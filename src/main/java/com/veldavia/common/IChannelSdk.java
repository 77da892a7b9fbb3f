package com.veldavia.common;

import android.app.Activity;
import android.content.Context;

/**
 * The channel's SDK wrapper, as the channel manager drives it.
 */
public interface IChannelSdk {
    void initSDK(Activity a, Context c);

    void destorySdk();

    void userLogin();

    void userLogout();

    void guestLogin();

    void pay(String uid, String playerId, String playerName, String serverId, String args);
}
