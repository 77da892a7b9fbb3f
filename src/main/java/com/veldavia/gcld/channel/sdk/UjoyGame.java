/*
 * Wraps AtlasGameSDKApi set to the UJOY platform and exposes login, logout, purchase, view and
 * lifecycle calls to ChannelManager. initSDK must run first: it stores the activity, creates the
 * API, fills the product table, initializes the SDK and runs onCreate. Most SDK calls are posted
 * to the UI thread through activity.runOnUiThread, so they return before the SDK answers, and
 * results arrive in callbacks. A successful login is sent to native code through ChannelManager's
 * native message methods. pay keeps its parsed values in instance fields, which its posted
 * Runnable reads later.
 */
package com.veldavia.gcld.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.veldavia.common.IChannelSdk;
import com.veldavia.gcld.channel.ChannelManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UjoyGame implements IChannelSdk {


    //SDK 初始化Activity
    private Activity activity;

    private static final String TAG = "UjoyChannel";

    /**
     * Null until initSDK. Most entry points check it and do nothing while it is null.
     */
    AtlasGameSDKApi atlasGameSDKApi = null;

    /**
     * SDK 初始化，设置游戏回调的Activity
     */
    @Override
    public void initSDK(Activity a, Context c) {
        // Stored first because every SDK call and toast in this class passes this activity.
        activity = a;

        // Created before any other SDK call, since the null checks elsewhere treat a non-null
        // reference as a sign that initialization has happened.
        atlasGameSDKApi = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.UJOY);

        // Must be filled before any pay call reaches getProductId.
        initProductInfo();

        atlasGameSDKApi.sqSDKInit(activity, new SDKCallback() {

            @Override
            public void onResult(int _result, Map<String, String> _map) {
                // The init result code is not checked. The callback only logs the bundle, gid,
                // pid, ptCode and device entries of the result map.
                Log.d(TAG, "----------sqSDKInit-------------" + _map.get("bundle") + "  :" + _map.get("gid") + "  :" + _map.get("pid") + " :" + _map.get("ptCode") + " :" + _map.get("device"));
            }
        });

        // Runs the SDK's onCreate hook and then opens the FAQ dialog, so the dialog is shown
        // during initialization.
        onCreate();
    }

    private String[] productId;

    /**
     * Index i holds the store product for itemId i+1, because pay subtracts one before looking up.
     */
    private void initProductInfo() {
        productId = new String[6];
        productId[0] = "gcldtw.google.gold60";
        productId[1] = "gcldtw.google.gold300";
        productId[2] = "gcldtw.google.gold600";
        productId[3] = "gcldtw.google.gold1200";
        productId[4] = "gcldtw.google.gold3000";
        productId[5] = "gcldtw.google.gold6000";
    }

    /**
     * Example: index 3 returns "gcldtw.google.gold1200". Any index outside 0 to 5, including -1
     * from itemId 0, returns an empty string instead of throwing ArrayIndexOutOfBoundsException.
     */
    private String getProductId(int itemId) {
        if (itemId >= 0 && itemId <= 5) {
            return productId[itemId];
        } else {
            return "";
        }
    }

    @Override
    public void destorySdk() {
    }

    /**
     * Logs the session fields from the SDK result map, then sends one login message to native
     * code.
     */
    private void loginSuccess(Map<String, String> _map) {
        String userId = _map.get("userId");
        String sign = _map.get("sign");
        String timeStamp = _map.get("timeStamp");
        String dev = _map.get("dev");
        String gameCode = _map.get("gameCode");
        String channelId = _map.get("channelId");
        String result = "userType:    " +
                "\nuserId:" + userId +
                "    \ntimeStamp:" + timeStamp +
                "    \ndev:" + dev +
                "    \ngameCode:" + gameCode +
                "    \nchannelId:" + channelId;
        Log.i(TAG, result);

        // The message carries state 1, the channel id from Constants, action "login" and the SDK's
        // userId, and must stay between begin and end.
        ChannelManager.nativeMessageBegin();
        ChannelManager.nativeAddInt("state", 1);
        ChannelManager.nativeAddString("channelId", ChannelManager.getInstance().getChannelId());
        ChannelManager.nativeAddString("action", "login");
        ChannelManager.nativeAddString("userId", userId);
        ChannelManager.nativeMessageEnd();
    }

    @Override
    public void userLogin() {
        if (atlasGameSDKApi != null) {
            // The login is posted to the UI thread, so this method returns at once and the outcome
            // arrives later in the callback.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    atlasGameSDKApi.sqSDKAutoLogin(activity, new SDKCallback() {
                        @Override
                        public void onResult(int _result, Map<String, String> _map) {
                            // Result 1 counts as success. Any other code shows the SDK's msg entry
                            // as a toast and logs it, and no native message is sent.
                            if (1 == _result) {
                                loginSuccess(_map);
                            } else {
                                String msg = _map.get("msg");
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                Log.i(TAG, msg);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void userLogout() {
        if (atlasGameSDKApi != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    atlasGameSDKApi.sqSDKLogout(activity, new SDKCallback() {

                        @Override
                        public void onResult(int _result, Map<String, String> _map) {
                            // Only result 1 produces a log line and toast. Other results produce
                            // no output.
                            if (1 == _result) {
                                String msg = "退出登录完成";
                                Log.i(TAG, msg);
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    // 游客登录
    @Override
    public void guestLogin() {
        // Unlike userLogin there is no null check here, so initSDK must have run first or this
        // throws NullPointerException.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the SDK already holds a session, only a toast is shown and no login message
                // reaches native code.
                if (atlasGameSDKApi.sqSDKhasLogin()) {
                    Toast.makeText(activity, "已登录", Toast.LENGTH_LONG).show();
                } else {
                    atlasGameSDKApi.sqSDKAutoLogin(activity, new SDKCallback() {
                        @Override
                        public void onResult(int _result, Map<String, String> _map) {
                            if (1 == _result) {
                                loginSuccess(_map);
                            } else {
                                String msg = _map.get("msg");
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Called from ChannelManager.updatePlayerInfo. The server id is reported on the UI thread, and
     * nothing happens before initSDK.
     */
    public void sendSelectedServer(final String serverCode) {
        if (atlasGameSDKApi != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    atlasGameSDKApi.sqSDKReportServerCode(activity, serverCode);
                }
            });
        }
    }

    /**
     * These billing fields hold the most recent pay call's values until its posted Runnable reads
     * them on the UI thread.
     */
    private String billingPlayerId;
    private String billingPlayerName;

    /**
     * 服务器ID
     */
    private String billingServerId;

    /**
     * 玩家当时角色等级
     */
    private String billingRoleLevel;

    /**
     * 玩家购买的物品ID
     */
    private int billingCurItemId;

    /**
     * 订单号
     */
    private String billingOrderId;

    /**
     * 额外的回调参数，由调用SDK的游戏自己定义
     */
    private String extendParam;

    @Override
    public void pay(String uid, String playerId, String playerName, String serverId, String args) {
        Log.v(TAG, args);

        if (atlasGameSDKApi != null) {

            // Set before parsing, so they are updated even when the JSON is malformed.
            billingServerId = serverId;

            billingPlayerName = playerName;

            try {
                // Example: args {"orderId":"o9","itemId":3,"playerLv":"20"} with playerId p1 gives
                // extendParam {"playerId":"p1","orderId":"o9","itemId":"3"}. A missing or mistyped
                // key throws JSONException.
                JSONObject jsonArgs = new JSONObject(args);
                billingOrderId = jsonArgs.getString("orderId");
                billingCurItemId = jsonArgs.getInt("itemId");
                billingRoleLevel = jsonArgs.getString("playerLv");

                extendParam = String.format("{\"playerId\":\"%s\",\"orderId\":\"%s\",\"itemId\":\"%d\"}", playerId, billingOrderId, billingCurItemId);

                billingPlayerId = playerId;

                Log.v(TAG, "billingCurItemId=" + billingCurItemId);
                Log.v(TAG, "billingOrderId=" + billingOrderId);
                Log.v(TAG, "extendParam=" + extendParam);
            } catch (JSONException e) {
                // The exception is only printed. The purchase below still runs, using the billing
                // fields from an earlier call or their defaults.
                e.printStackTrace();
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // itemId minus one is passed to getProductId, so itemId 1 buys productId[0]
                    // and itemId 6 buys productId[5].
                    atlasGameSDKApi.sqSDKInAppPurchase(activity,
                            billingPlayerId,
                            billingPlayerName,
                            billingRoleLevel,
                            billingServerId,
                            getProductId(billingCurItemId - 1),
                            billingOrderId,
                            extendParam,
                            new SDKCallback() {
                                @Override
                                public void onResult(int _result, Map<String, String> _map) {
                                    // Success only logs the returned productId. A failure logs the
                                    // SDK's msg and shows it as a toast, and neither outcome is
                                    // sent to native code here.
                                    if (1 == _result) {
                                        String productId = _map.get("productId");
                                        String msg = "productId: " + productId;
                                        Log.i(TAG, msg);
                                    } else {
                                        String message = _map.get("msg");
                                        String msg = "message: " + message;
                                        Log.i(TAG, msg);
                                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            });
        }
    }

    public void presentOffcialWebsiteView() {
        if (atlasGameSDKApi != null) {
        }
    }

    public void presentUserCenterView() {
        if (atlasGameSDKApi != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    atlasGameSDKApi.sqSDKPresentUserCenterView(activity, new ShowViewCallback() {

                        @Override
                        public void onViewShow() {
                        }

                        @Override
                        public void onViewDismiss() {
                        }
                    });
                }
            });
        }
    }

    public void presentKeFuView() {
        if (atlasGameSDKApi != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    atlasGameSDKApi.sqSDKPresentOnlineChatView(activity);
                }
            });
        }
    }

    /**
     * Unlike the view methods, this runs on the caller's thread and does not check
     * atlasGameSDKApi. It sends the event af_level_achieved, with af_level set to the given
     * string, through the AppsFlyerLib singleton.
     */
    public void logAchievedLevelEvent(String level) {
        // 调用AppsFlyer的接口上报等级
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_level_achieved", eventValue);
        Log.i(TAG, "上报等级");
    }

    public void presentTipDialog() {
        if (atlasGameSDKApi != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the FAQ view. Both view callbacks only log the show and dismiss
                    // events.
                    atlasGameSDKApi.sqSDKPresentFAQView(activity, new ShowViewCallback() {

                        @Override
                        public void onViewShow() {
                            Log.i(TAG, "faq: onViewShow");
                        }

                        @Override
                        public void onViewDismiss() {
                            Log.i(TAG, "faq: onViewDismiss");
                        }
                    });
                }
            });
        }
    }

    public void fbInvite(String msgInvite, String titleInvite, String giftLevel1, String giftLevel2, String giftLevel3, String giftLevel4, String giftLevel5, String linkFacebook) {

        if (atlasGameSDKApi != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    atlasGameSDKApi.sqSDKFacebookShare(activity, "1", "10", "1978987", "lhjkljjlk", "/sdcard/safe_image.png", new SDKCallback() {

                        @Override
                        public void onResult(int _result, Map<String, String> _map) {

                        }
                    });
                }
            });
        }
    }

    private void sdkFacebookShare() {
        if (atlasGameSDKApi != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    atlasGameSDKApi.sqSDKFacebookShare(activity, "1", "10", "1978987", "lhjkljjlk", "/sdcard/safe_image.png", new SDKCallback() {

                        @Override
                        public void onResult(int _result, Map<String, String> _map) {

                        }
                    });
                }
            });
        }
    }

    //生命周期函数
    public void onCreate() {
        // The SDK hook runs only if the API exists, but presentTipDialog is called either way
        // because it checks the API itself.
        if (atlasGameSDKApi != null) {
            atlasGameSDKApi.onCreate(activity);
        }
        presentTipDialog();
    }

    /**
     * Each lifecycle method forwards to the matching SDK hook with the stored activity, and is
     * skipped while the API is null.
     */
    public void onStart() {
        if (atlasGameSDKApi != null) {
            atlasGameSDKApi.onStart(activity);
        }
    }

    public void onResume() {
        if (atlasGameSDKApi != null) {
            atlasGameSDKApi.onResume(activity);
        }
    }

    public void onStop() {
        if (atlasGameSDKApi != null) {
            atlasGameSDKApi.onStop(activity);
        }
    }

    public void onDestroy() {
        if (atlasGameSDKApi != null) {
            atlasGameSDKApi.onDestroy(activity);
        }
    }

    /**
     * The request code, result code and Intent are passed through unchanged, together with the
     * stored activity rather than one supplied by the caller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (atlasGameSDKApi != null) {
            atlasGameSDKApi.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
