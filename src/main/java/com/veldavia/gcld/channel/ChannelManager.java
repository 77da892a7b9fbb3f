/*
 * Connects the game's channel interface to one UjoyGame object. initChannelManager stores the
 * activity and context, then builds and initializes the UjoyGame. Login, logout, pay, the SDK
 * views and level reporting all go through that object, so initChannelManager must run first or
 * those calls throw NullPointerException. Results go back to native code through the static native
 * message methods, which UjoyGame calls in a begin, add-fields, end sequence. transform also keeps
 * each key/value pair in playerInfo, and checkFirstPay reads it back from there.
 */
package com.veldavia.gcld.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.veldavia.common.IChannelManager;
import com.veldavia.gcld.channel.sdk.Constants;
import com.veldavia.gcld.channel.sdk.UjoyGame;

import java.util.HashMap;
import java.util.Map;

public class ChannelManager implements IChannelManager {
    private final String TAG = "ChannelManager";
    private Context context;
    private Activity activity;
    /**
     * Shared instance, created eagerly. The constructor is still public, so other instances can
     * exist, but UjoyGame reads the channel id through this one.
     */
    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    public ChannelManager() {
    }

    @Override
    public void initChannelManager(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;

        ujoyGame = new UjoyGame();
        ujoyGame.initSDK(activity, context);
    }

    /**
     * Opens a message to native code. The add methods append typed fields and nativeMessageEnd
     * closes it, so the calls must come in that order, as UjoyGame.loginSuccess does.
     */
    public static native void nativeMessageBegin();

    public static native void nativeMessageEnd();

    public static native void nativeAddInt(String key, int value);

    public static native void nativeAddFloat(String key, float value);

    public static native void nativeAddString(String key, String value);

    public static native void nativeAddBoolean(String key, boolean value);

    /**初始化SDK
     */
    @Override
    public void initSDK() {

    }

    /**
     * Set only by initChannelManager and null until then, so any method that forwards to it fails
     * before initialization.
     */
    private UjoyGame ujoyGame;

    @Override
    public String getChannelId() {
        // Comes from Constants, not from the public channelId field, which stays 0 here.
        return Constants.channel;
    }

    public UjoyGame getUjoyGame() {
        return ujoyGame;
    }

    /**登录
     */
    @Override
    public void login() {
        Log.e(TAG, "@@@ user login ");
        ujoyGame.userLogin();
    }

    // 使用相应的sdkId进行登陆
    public void loginWithSdkId(int sdkId) {
        // Only ids 0 and 1 are recognized. Any other value reaches assert(false), which throws
        // AssertionError only when assertions are enabled and otherwise just returns.
        if (sdkId == 0) {
            // 进行xx方式的登陆
        } else if (sdkId == 1) {
            // 进行yy方式的登陆
        } else {
            assert (false);
        }
    }

    // 直接登陆
    public void directLogin(String userName, String password) {}

    // 直接注册
    public void directRegister(String userName, String password) {}

    // 绑定账号
    public void bindAccount(String uname, String password) {}

    // 密码修改
    public void changePassword(String uname, String password, String newPassword) {}

    public void autoRegist(){
        // Goes to UjoyGame.guestLogin, which shows a toast instead of logging in if the SDK
        // already reports a session.
        ujoyGame.guestLogin();
    }

    /**退出登录
     *
     */
    @Override
    public void logout() {
        ujoyGame.userLogout();
    }

    /**退出登录
     *
     * @param sdkId 账号标识
     */
    public void logoutWithSdkId(int sdkId) {
        // Same id rule as loginWithSdkId: 0 and 1 are accepted, anything else reaches the assert.
        if (sdkId == 0) {
            // 使用xx平台的账号退出
        } else if (sdkId == 1) {
            // 使用yy平台的账号退出
        } else {
            assert (false);
        }
    }

    /**销毁SDK
     *
     */
    @Override
    public void destorySDK() {
        ujoyGame.destorySdk();
    }

    /**更新玩家角色信息
     *
     * @param uid
     * @param roleId
     * @param roleLv
     * @param roleName
     * @param serverId
     */
    @Override
    public void updatePlayerInfo(String uid, String roleId, String roleLv, String roleName, String serverId) {
        // All five values are logged, but only serverId is passed on to the SDK.
        Log.e(TAG, uid + " " + roleId + " " + roleLv + " " + roleName + " " + serverId);
        ujoyGame.sendSelectedServer(serverId);
    }

    /**支付
     *
     * @param uid 用户uid
     * @param playerId 角色id
     * @param playerName 角色名
     * @param serverId 服务器id
     * @param args json格式的支付参数(orderId, itemId, playerLv)
     */
    @Override
    public void pay(String uid, String playerId, String playerName, String serverId, String args) {
        // args must be JSON with orderId, itemId and playerLv. UjoyGame parses it and maps itemId
        // to a store product id.
        ujoyGame.pay(uid, playerId, playerName, serverId, args);
    }

    public void sync() {

    }

    /**订单处理接口
     *
     * @param purchaseData
     * @param dataSignature
     */
    public void payResult(String purchaseData, String dataSignature) {}

    /**分享链接
     */
    public void shareLink(String name, String caption, String description, String link, String picture) {

    }

    /**自定义事件转发
     * 保存键值并按key调起对应的SDK界面或上报
     * @param key
     * @param value
     */
    public void transform(String key, String value) {
        Log.v(TAG, String.format("transform key = %s, value = %s", key, value));
        // Stored before any branch runs, so keys that trigger no action are kept too, and a
        // repeated key replaces the earlier value. A null key is stored and then throws
        // NullPointerException at the equals check.
        playerInfo.put(key, value);
        // "feedback" and "kefu" open the same chat view. "updatelv" reports value as the level
        // reached.
        if (key.equals("site")) {
            ujoyGame.presentOffcialWebsiteView();
        } else if (key.equals("center")) {
            ujoyGame.presentUserCenterView();
        } else if (key.equals("feedback")) {
            ujoyGame.presentKeFuView();
        } else if (key.equals("tipDialog")) {
            ujoyGame.presentTipDialog();
        } else if (key.equals("kefu")) {
            ujoyGame.presentKeFuView();
        } else if (key.equals("updatelv")) {
            ujoyGame.logAchievedLevelEvent(value);
        }
    }

    /**个人中心
     *
     */
    public void showAccountCenter() {
        ujoyGame.presentUserCenterView();
    }

    /**新手大礼包检测
     */
    public void checkFirstPay() {
        // currentPay only gets into playerInfo through transform. Integer.parseInt throws
        // NumberFormatException if the stored text is not an integer.
        if (playerInfo.containsKey("currentPay")) {
            int num = Integer.parseInt(playerInfo.get("currentPay"));
            if (num > 0) {
            }
        }
    }

    private void initServer(String serverId) {

    }

    public void customAction(String action, String desc) {
        // Same routing as transform, but the action is not recorded in playerInfo. A null action
        // throws NullPointerException.
        if (action.equals("site")) {
            ujoyGame.presentOffcialWebsiteView();
        } else if (action.equals("center")) {
            ujoyGame.presentUserCenterView();
        } else if (action.equals("feedback")) {
            ujoyGame.presentKeFuView();
        } else if (action.equals("tipDialog")) {
            ujoyGame.presentTipDialog();
        } else if (action.equals("kefu")) {
            ujoyGame.presentKeFuView();
        } else if (action.equals("updatelv")) {
            ujoyGame.logAchievedLevelEvent(desc);
        }
    }

    /**FB邀请好友接口
     * 参数原样转给SDK。
     */
    public void fbInvite(String msgInvite, String titleInvite, String giftLevel1, String giftLevel2, String giftLevel3, String giftLevel4, String giftLevel5, String linkFacebook) {
        Log.v(TAG, "fbInvite params: msgInvite:" + msgInvite + " titleInvite:" + titleInvite + " giftLevel1:" + giftLevel1 + " giftLevel2:" + giftLevel2 + " giftLevel3:" + giftLevel3 + " giftLevel4:" + giftLevel4 + " giftLevel5:" + giftLevel5 + " linkFacebook:" + linkFacebook);
        ujoyGame.fbInvite(msgInvite, titleInvite, giftLevel1, giftLevel2, giftLevel3, giftLevel4, giftLevel5, linkFacebook);
    }

    /**
     * Filled only by transform and read by checkFirstPay.
     */
    private Map<String, String> playerInfo = new HashMap<>();
    public int channelId = 0;

}
