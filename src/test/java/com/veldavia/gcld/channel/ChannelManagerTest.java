/*
 * Robolectric tests of the game's ChannelManager over the SDK and AtlasServer, checking what it
 * sends to the server, which pages and store screens it starts, and what it reports back through
 * toasts, logs and ShadowChannelManager.messages. Before each test the server's refusal and
 * recorded requests, the store's pays flag and the signed-in account are reset, then a fresh
 * GameActivity is built; its setup already opens the FAQ page and starts the version check.
 */
package com.veldavia.gcld.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.veldavia.gcld.AtlasServer;
import com.veldavia.gcld.GameActivity;
import com.veldavia.gcld.ShadowChannelManager;
import com.veldavia.gcld.StoreActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    private static final String DEVICE = "5e2a9c41d07b3f68";
    private GameActivity game;
    private final ChannelManager channel = ChannelManager.getInstance();

    @Before
    public void startGame() throws Exception {
        AtlasServer.start();
        AtlasServer.refusal = null;
        AtlasServer.received.clear();
        ShadowChannelManager.messages.clear();
        StoreActivity.pays = false;
        // Starts signed out, so login and autoRegist go to the server.
        UserInformation.getInstance().setLOGIN_ACCOUNT("");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Every page started must be WebViewActivity; its url extra is returned for checking.
     */
    private String nextPage() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.qualevel.gamesdk.view.activity.WebViewActivity", intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void initChannelManagerSetsUpTheSdkAndOpensTheFaq() throws Exception {
        // The first channel log line ends with the package name, SDKConfig.PRODUCTID, another
        // value, SDKConfig.PTCODE and android.
        assertTrue(ShadowLog.getLogsForTag("UjoyChannel").get(0).msg
                .endsWith("com.veldavia.gcld  :1026  :2103 :ujoy :android"));
        // With SDKConfig.LANGUAGE at 3, setup leaves the app language as tw.
        assertEquals("tw", UserInformation.getInstance().getAppLanguage());
        assertTrue(nextPage().contains("/page/faq?gameCode=gcldtw&loginName=&serverId=&language=tw"));
        GameActivity.runUntil(() -> AtlasServer.received.containsKey("check"));
        // The version check posts the package version, 3 in this test app.
        assertEquals("3", AtlasServer.received.get("check").get("packageVersion"));
    }

    @Test
    public void loginSendsOneNativeMessage() throws Exception {
        channel.login();
        GameActivity.runUntil(() -> !ShadowChannelManager.messages.isEmpty());
        Map<String, Object> message = ShadowChannelManager.messages.get(0);
        // The user id varies, so it is taken from the message itself; the other fields and their
        // order are fixed.
        assertEquals("{state=1, channelId=and_tw_ujoytw, action=login, userId=" + message.get("userId") + "}", message.toString());
        // The guest login sends the device id as loginName and stores it as the account.
        assertEquals(DEVICE, AtlasServer.received.get("guestLogin").get("loginName"));
        assertEquals(DEVICE, UserInformation.getInstance().getLOGIN_ACCOUNT());
    }

    @Test
    public void autoRegistWhenSignedInToastsAndLogoutSignsOut() {
        UserInformation.getInstance().setLOGIN_ACCOUNT(DEVICE);
        // With an account already present, autoRegist answers with a toast, and no native message
        // is sent.
        channel.autoRegist();
        assertEquals("已登录", ShadowToast.getTextOfLatestToast());
        // logout clears the account to the empty string and toasts that it finished.
        channel.logout();
        assertEquals("退出登录完成", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInformation.getInstance().getLOGIN_ACCOUNT());
        assertTrue(ShadowChannelManager.messages.isEmpty());
    }

    @Test
    public void refusedSignInToastsTheServersMessage() throws Exception {
        // With refusal set, the server's rejection text must reach the user as a toast, and no
        // message is sent.
        AtlasServer.refusal = "account locked";
        channel.autoRegist();
        GameActivity.runUntil(() -> "account locked".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowChannelManager.messages.isEmpty());
    }

    @Test
    public void updatePlayerInfoReportsTheServer() throws Exception {
        UserInformation.getInstance().setLOGIN_ACCOUNT(DEVICE);
        channel.updatePlayerInfo("u1", "r1", "20", "Lin", "7");
        GameActivity.runUntil(() -> AtlasServer.received.containsKey("addServer"));
        Map<String, String> sent = AtlasServer.received.get("addServer");
        assertEquals("7", sent.get("gameServerId"));
        // sign is MD5 of DEVICE + "gcldtw" + the request's own timeStamp, so the test rebuilds it
        // from the sent fields.
        assertEquals(CommonUtils.getMd5EncryptionStr(DEVICE + "gcldtw" + sent.get("timeStamp")), sent.get("sign"));
        // The server id is kept both in preferences and in UserInformation, where later page URLs
        // read it.
        assertEquals("7", ApplicationPrefUtils.getServerCode(game));
        assertEquals("7", UserInformation.getInstance().getServerId());
    }

    @Test
    public void payStartsTheStoreAndReportsItsAnswer() throws Exception {
        // args is JSON: itemId 3 maps to the gold600 product, and extendParam keeps playerId,
        // orderId and itemId as strings while dropping playerLv.
        channel.pay("u1", "r1", "Lin", "7", "{\"orderId\":\"o100\",\"itemId\":3,\"playerLv\":\"20\"}");
        // With pays false the store answers unpaid, and the SDK's msg is toasted.
        Intent purchase = StoreActivity.answer(game);
        assertEquals("gcldtw.google.gold600", purchase.getStringExtra("productId"));
        assertEquals("o100", purchase.getStringExtra("orderId"));
        assertEquals("{\"playerId\":\"r1\",\"orderId\":\"o100\",\"itemId\":\"3\"}", purchase.getStringExtra("extendParam"));
        assertEquals("message: purchase not paid", ShadowToast.getTextOfLatestToast());

        StoreActivity.pays = true;
        // itemId 1 maps to gold60; a paid answer logs its productId.
        channel.pay("u1", "r1", "Lin", "7", "{\"orderId\":\"o101\",\"itemId\":1,\"playerLv\":\"20\"}");
        StoreActivity.answer(game);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UjoyChannel");
        assertEquals("productId: gcldtw.google.gold60", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void payOutsideTheTableStillPostsAPurchase() {
        channel.pay("u1", "r1", "Lin", "7", "{\"orderId\":\"o102\",\"itemId\":7,\"playerLv\":\"20\"}");
        // An itemId outside the table, or args that are not JSON, still starts the store, with an
        // empty productId.
        assertEquals("", shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("productId"));
        channel.pay("u1", "r1", "Lin", "7", "not json");
        assertEquals("", shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("productId"));
    }

    @Test
    public void payWithoutAStoreToastsTheSdksMessage() {
        // checkActivities makes starting fail when nothing resolves the action, which takes the
        // store-not-available branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        channel.pay("u1", "r1", "Lin", "7", "{\"orderId\":\"o103\",\"itemId\":2,\"playerLv\":\"20\"}");
        assertEquals("message: store not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transformOpensPagesAndReportsTheLevel() {
        // Drops the FAQ page opened during setup.
        nextPage();
        UserInformation.getInstance().setServerId("7");
        // center opens the user center with the current server id; kefu opens chat, and tipDialog
        // opens the FAQ.
        channel.transform("center", "");
        assertTrue(nextPage().contains("/page/usercenter?gameCode=gcldtw&loginName=&serverId=7&language=tw"));
        channel.customAction("kefu", "");
        assertTrue(nextPage().contains("/page/chat?"));
        channel.transform("tipDialog", "");
        assertTrue(nextPage().contains("/page/faq?"));
        // updatelv opens no page and only logs the level report.
        channel.transform("updatelv", "25");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UjoyChannel");
        assertEquals("上报等级", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void fbInviteSharesThePictureToFacebook() {
        nextPage();
        // fbInvite shares a fixed picture path through the Facebook package.
        channel.fbInvite("msg", "title", "1", "2", "3", "4", "5", "link");
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("file:///sdcard/safe_image.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
