/*
 * Robolectric tests for the request layer and the AtlasGameSDK helpers, run against the
 * AtlasServer started before each test. Network answers come from a background thread and are
 * posted to the main looper, so answer() waits through GameActivity.runUntil until the shared
 * callback has recorded something, then removes results in arrival order. The tests cover the
 * loading dialog, connection errors, the update dialog, the ad parameter upload, language mapping,
 * page launching with its show and dismiss callback, and close.
 */
package com.qualevel.gamesdk.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.qualevel.gamesdk.view.activity.WebViewActivity;
import com.veldavia.gcld.AtlasServer;
import com.veldavia.gcld.GameActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AtlasGameSDKTest {
    private GameActivity game;
    /**
     * Callback results in arrival order: a JSONObject on success or the error String on failure.
     */
    private final List<Object> answers = new ArrayList<>();
    private final NetUtil.DataCallback<JSONObject> callback = new NetUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject paramObject) {
            answers.add(paramObject);
        }

        @Override
        public void callbackError(String erro) {
            answers.add(erro);
        }
    };

    @Before
    public void startGame() throws Exception {
        AtlasServer.start();
        // Cleared so each test sees only the requests it made itself.
        AtlasServer.received.clear();
        // A fixed ANDROID_ID and a matching login name make device-based values, such as loginName
        // in replies, predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e2a9c41d07b3f68");
        UserInformation.getInstance().setLOGIN_ACCOUNT("5e2a9c41d07b3f68");
    }

    private Object answer() throws Exception {
        GameActivity.runUntil(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void callsReachTheServerAndAnswerTheirCallback() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        BussinessCallsUtils calls = BussinessCallsUtils.getInstance();
        // A loading dialog shows while the request runs and must be gone once the answer is
        // delivered; the reply echoes the level 20 back.
        calls.doGetThirdPaymentStatus(game, "20", callback);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("20", ((JSONObject) answer()).getJSONObject("data").getString("roleLevel"));
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        calls.getUserBindStatus(game, callback);
        assertEquals("5e2a9c41d07b3f68", ((JSONObject) answer()).getJSONObject("data").getString("loginName"));
        calls.getGameVersionUpdateStatus(game, callback);
        assertEquals(0, ((JSONObject) answer()).getJSONObject("data").getInt("UPDATE"));
    }

    @Test
    public void unreachableServerEndsInCallbackError() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        int port;
        // Binding port 0 and then closing the socket gives a port with nothing listening, so the
        // POST fails with a ConnectException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // showLoading is false, so no dialog is made and only the callback is checked.
        DoRequestUtils.doRequest(game, callback, new RequestModel("http://127.0.0.1:" + port + "/user/check_bind", game,
                new HttpRequestEntity(new Bundle())), false);
        assertTrue(answer().toString().contains("ConnectException"));
    }

    @Test
    public void updateDialogOpensTheDownloadAddress() throws Exception {
        // A latest version of 4 makes the startup check offer an update; it is reset in finally so
        // later tests start from 0.
        AtlasServer.latestVersion = 4;
        try {
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            GameActivity.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            AtlasServer.latestVersion = 0;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下載", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Discards the activity started during setup, so the next one read is the download.
        shadowOf(game).getNextStartedActivity();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address ends with the package name and version 4.
        assertTrue(download.getDataString().endsWith("/download/com.veldavia.gcld-4.apk"));
    }

    @Test
    public void uploadADParamsSendsEveryConfigField() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        BussinessCallsUtils.getInstance().uploadADParams(game, "9", callback);
        answer();
        Map<String, String> sent = AtlasServer.received.get("index.php");
        // Each declared SDKConfig field, read by reflection, must be sent under the name held in
        // its PARAMS_<field> string resource with its current value, so a new field needs that
        // resource too.
        for (Field field : SDKConfig.class.getDeclaredFields()) {
            String name = game.getString(ResourceUtils.getStringId(game, "PARAMS_" + field.getName()));
            assertEquals(field.getName(), field.get(null), sent.get(name));
        }
        assertEquals("9", sent.get("platformId"));
        assertEquals("GCLD", sent.get("APP_NAME"));
        // An empty key hash is expected, the value getKeyHash gives when no hash can be made.
        assertEquals("", sent.get("FACEBOOK_KEYHASH"));
    }

    @Test
    public void languagesMapToTheAppLanguage() {
        UserInformation user = UserInformation.getInstance();
        // Each case is language, locale tag and expected app language: zh with zh-HK gives tw, zh
        // with zh-CN gives zh, and an unlisted language such as fr passes through as fr.
        String[][] cases = {{"zh", "zh-HK", "tw"}, {"zh", "zh-CN", "zh"}, {"en", "en-GB", "en"}, {"vi", "vi-VN", "vi"},
                {"fr", "fr-FR", "fr"}};
        for (String[] c : cases) {
            AtlasGameSDK.configAppLanguage(c[0], c[1]);
            assertEquals(c[1], c[2], user.getAppLanguage());
        }
        // The numeric SDK locale maps as well: 1 gives zh and 5 gives th.
        AtlasGameSDK.configSDKLocale(RuntimeEnvironment.getApplication(), 1);
        assertEquals("zh", user.getAppLanguage());
        AtlasGameSDK.configSDKLocale(RuntimeEnvironment.getApplication(), 5);
        assertEquals("th", user.getAppLanguage());
    }

    @Test
    public void webViewActivityOpensThePageAndTellsItsCallback() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(game).getNextStartedActivity();
        AtlasGameSDK.startWebViewActivity(game, "http://127.0.0.1/page", IntentType.FAQ, WebViewUtil.WebType.NORMAL);
        Intent page = shadowOf(game).getNextStartedActivity();
        // A null URL still starts the page, just without a url extra, and a null activity must not
        // throw.
        AtlasGameSDK.startWebViewActivity(game, null, IntentType.FAQ, WebViewUtil.WebType.NORMAL);
        assertNull(shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        AtlasGameSDK.startWebViewActivity(null, "http://127.0.0.1/page", IntentType.FAQ, WebViewUtil.WebType.NORMAL);

        List<String> told = new ArrayList<>();
        // Set before the activity is built, as presentWebView does, so onCreate picks it up.
        WebViewActivity.setShowViewCallback(new ShowViewCallback() {
            @Override
            public void onViewShow() {
                told.add("show");
            }

            @Override
            public void onViewDismiss() {
                told.add("dismiss");
            }
        });
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        assertEquals("http://127.0.0.1/page", shadowOf((WebView) shadowOf(controller.get()).getContentView()).getLastLoadedUrl());
        controller.destroy();
        // show comes from onCreate and dismiss from onDestroy, in that order.
        assertEquals(List.of("show", "dismiss"), told);
    }

    @Test
    public void closeFinishesTheActivity() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // close must finish the activity it is given.
        AtlasGameSDK.close(game);
        assertTrue(game.isFinishing());
    }
}
