/*
 * The server starts before the activity is built, and the ANDROID_ID is set before that too. The
 * test then waits until the server has seen check. Asynchronous steps wait on the server's record
 * or on a native message, and page reads the next activity the game started.
 */
package com.veldavia.gcld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.veldavia.gcld.channel.ChannelManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the game's activity starts the channel, then each job of ChannelManager is called
 * once and what came back is printed. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private GameActivity game;

    @Test
    public void play() throws Exception {
        AtlasServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e2a9c41d07b3f68");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ChannelManager channel = ChannelManager.getInstance();
        System.out.println("channel: " + channel.getChannelId());
        GameActivity.runUntil(() -> AtlasServer.received.containsKey("check"));
        page("page at start");

        channel.login();
        GameActivity.runUntil(() -> !ShadowChannelManager.messages.isEmpty());

        channel.autoRegist();
        System.out.println("autoRegist toast: " + ShadowToast.getTextOfLatestToast());

        channel.updatePlayerInfo("u1", "r1", "20", "Lin", "7");
        GameActivity.runUntil(() -> AtlasServer.received.containsKey("addServer"));

        channel.pay("u1", "r1", "Lin", "7", "{\"orderId\":\"o100\",\"itemId\":3,\"playerLv\":\"20\"}");
        Intent purchase = StoreActivity.answer(game);
        System.out.println("purchase screen: " + purchase.getExtras());
        System.out.println("pay toast: " + ShadowToast.getTextOfLatestToast());

        for (String key : new String[] {"center", "kefu", "tipDialog"}) {
            channel.transform(key, "");
            page("transform " + key);
        }
        channel.transform("updatelv", "25");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UjoyChannel");
        System.out.println("updatelv: " + logs.get(logs.size() - 1).msg);

        channel.fbInvite("msg", "title", "1", "2", "3", "4", "5", "link");
        Intent share = shadowOf(game).getNextStartedActivity();
        System.out.println("fbInvite started: " + share + " " + share.getExtras());

        channel.logout();
        System.out.println("logout toast: " + ShadowToast.getTextOfLatestToast());
        AtlasServer.received.forEach((call, fields) -> System.out.println("server received " + call + ": " + fields));
    }

    private void page(String what) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        System.out.println(what + ": " + intent.getComponent().getShortClassName() + " " + intent.getStringExtra("url"));
    }
}
