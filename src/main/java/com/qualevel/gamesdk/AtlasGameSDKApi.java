/*
 * Adapts game calls to the SDK: guest login through BussinessCallsUtils, with its JSON reply
 * turned into a string map; logout by clearing the shared UserInformation account; purchases
 * through an external store screen whose result must be forwarded through onActivityResult; and
 * web pages or a share intent started from the caller's activity. Login, logout, purchase and
 * share answer through SDKCallback.onResult, with 1 for success and 0 for failure, and a failure
 * map carries "msg". The signed-in account lives in the UserInformation singleton, so login,
 * sqSDKhasLogin, logout and presentWebView all read or write the same value. The lifecycle methods
 * only log.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.function.BussinessCallsUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.StringVerifyUtil;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.qualevel.gamesdk.view.activity.WebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏调用SDK的入口
 */
public class AtlasGameSDKApi {
	public static final String TAG = AtlasGameSDKApi.class.getSimpleName();

	/**
	 * UJOY is the only value; sqSDKInit logs it, and it chooses no other path here.
	 */
	public enum PLATFORM {
		UJOY
	}

	private final PLATFORM platform;

	/** 等待商店购买结果的回调 */
	private SDKCallback purchaseCallback;

	public AtlasGameSDKApi(PLATFORM platform) {
		this.platform = platform;
	}

	/**
	 * Hands setup to AtlasGameSDK with the server root from Constant.SERVER; the callback is
	 * passed on, so when it fires is decided there.
	 */
	public void sqSDKInit(Activity activity, SDKCallback callback) {
		LogHelper.i(TAG, "sqSDKInit platform:" + platform);
		AtlasGameSDK.initialSDKConfiguration(activity, Constant.SERVER, callback, false);
	}

	/**
	 * 游客登录, 成功时返回userId, sign, timeStamp, dev, gameCode, channelId
	 */
	public void sqSDKAutoLogin(final Activity activity, final SDKCallback callback) {
		// A reply counts as success only when result is 1 and a data object is present; any other
		// reply, including result 1 with no data, is reported as 0 with the server's msg.
		BussinessCallsUtils.getInstance().doGuestLogin(activity, new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject paramObject) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject data = paramObject.optJSONObject("data");
				if (1 == paramObject.optInt("result") && data != null) {
					String loginName = data.optString("loginName");
					// Storing loginName is what makes sqSDKhasLogin return true and what
					// presentWebView later sends as loginName.
					UserInformation.getInstance().setLOGIN_ACCOUNT(loginName);
					map.put("userId", data.optString("userId"));
					map.put("sign", data.optString("sign"));
					map.put("timeStamp", data.optString("timeStamp"));
					// dev repeats the login name; it is not a separate field of the reply.
					map.put("dev", loginName);
					map.put("gameCode", AtlasGameSDK.reflectSDKConfigValue("GAMECODE"));
					map.put("channelId", AtlasGameSDK.PUBLISHPLATFORM);
					callback.onResult(1, map);
				} else {
					map.put("msg", paramObject.optString("msg"));
					callback.onResult(0, map);
				}
			}

			@Override
			public void callbackError(String erro) {
				// A transport failure carries only its error text under msg.
				Map<String, String> map = new HashMap<String, String>();
				map.put("msg", erro);
				callback.onResult(0, map);
			}
		});
	}

	/**
	 * True for any non-empty account, so it turns false once sqSDKLogout stores the empty string.
	 */
	public boolean sqSDKhasLogin() {
		return StringVerifyUtil.isNotEmpty(UserInformation.getInstance().getLOGIN_ACCOUNT());
	}

	/**
	 * Only the local account is cleared; no server call is made, and the callback always gets 1
	 * with an empty map.
	 */
	public void sqSDKLogout(Activity activity, SDKCallback callback) {
		UserInformation.getInstance().setLOGIN_ACCOUNT("");
		callback.onResult(1, new HashMap<String, String>());
	}

	public void sqSDKReportServerCode(Activity activity, String serverCode) {
		BussinessCallsUtils.getInstance().doSendSelectSever(activity, serverCode);
	}

	/**
	 * 打开商店购买画面, 结果经onActivityResult返回
	 */
	public void sqSDKInAppPurchase(Activity activity, String playerId, String playerName, String roleLevel,
			String serverId, String productId, String orderId, String extendParam, SDKCallback callback) {
		// The store is reached by an action string rather than a class, so whatever installed
		// activity handles ACTION_PURCHASE answers it.
		Intent intent = new Intent(Constant.ACTION_PURCHASE);
		intent.putExtra("playerId", playerId);
		intent.putExtra("playerName", playerName);
		intent.putExtra("roleLevel", roleLevel);
		intent.putExtra("serverId", serverId);
		intent.putExtra("productId", productId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("extendParam", extendParam);
		// Saved before starting so onActivityResult can find it; a second purchase started before
		// the first returns replaces it, and only the latest callback is answered.
		purchaseCallback = callback;
		try {
			activity.startActivityForResult(intent, Constant.REQUEST_CODE_PURCHASE);
		} catch (ActivityNotFoundException e) {
			// Cleared when the store cannot start, so a later result with the same request code
			// does not reach this callback a second time.
			purchaseCallback = null;
			Map<String, String> map = new HashMap<String, String>();
			map.put("msg", "store not available");
			callback.onResult(0, map);
		}
	}

	/**
	 * The host activity must forward its own onActivityResult here, or the purchase callback is
	 * never called.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Other request codes, and results with no pending purchase, are ignored, so the host can
		// forward every result it gets.
		if (requestCode != Constant.REQUEST_CODE_PURCHASE || purchaseCallback == null) {
			return;
		}
		// Taking the callback and clearing the field before calling it means each purchase is
		// answered at most once.
		SDKCallback callback = purchaseCallback;
		purchaseCallback = null;
		Map<String, String> map = new HashMap<String, String>();
		// Success needs both RESULT_OK and a data intent; for example RESULT_CANCELED with msg
		// "purchase not paid" gives 0 with that msg, and a null intent gives 0 with msg null.
		if (resultCode == Activity.RESULT_OK && data != null) {
			map.put("productId", data.getStringExtra("productId"));
			map.put("orderId", data.getStringExtra("orderId"));
			callback.onResult(1, map);
		} else {
			map.put("msg", data == null ? null : data.getStringExtra("msg"));
			callback.onResult(0, map);
		}
	}

	public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
		presentWebView(activity, Constant.USER_CENTER_URL, IntentType.USER_CENTER, callback);
	}

	public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
		presentWebView(activity, Constant.FAQ_URL, IntentType.FAQ, callback);
	}

	/**
	 * Passing null also clears any callback still pending from an earlier page.
	 */
	public void sqSDKPresentOnlineChatView(Activity activity) {
		presentWebView(activity, Constant.ONLINE_CHAT_URL, IntentType.ONLINE_CHAT, null);
	}

	/**
	 * Adds gameCode, loginName, serverId and language as query parameters, each encoded by
	 * Uri.Builder; with nobody signed in the FAQ URL ends in
	 * /page/faq?gameCode=gcldtw&loginName=&serverId=&language=tw.
	 */
	private void presentWebView(Activity activity, String pageUrl, IntentType intentType, ShowViewCallback callback) {
		UserInformation user = UserInformation.getInstance();
		String url = Uri.parse(pageUrl).buildUpon()
				.appendQueryParameter("gameCode", AtlasGameSDK.reflectSDKConfigValue("GAMECODE"))
				.appendQueryParameter("loginName", user.getLOGIN_ACCOUNT())
				.appendQueryParameter("serverId", user.getServerId())
				.appendQueryParameter("language", user.getAppLanguage())
				.build().toString();
		// Must run before the page starts: WebViewActivity takes the pending callback in onCreate,
		// so setting it afterwards would attach it to the next page instead.
		WebViewActivity.setShowViewCallback(callback);
		AtlasGameSDK.startWebViewActivity(activity, url, intentType, WebViewUtil.WebType.NORMAL);
	}

	/**
	 * 分享图片到Facebook
	 */
	public void sqSDKFacebookShare(Activity activity, String serverId, String roleLevel, String roleId, String roleName,
			String picturePath, SDKCallback callback) {
		// Targets the Facebook app package, with a file Uri of the picture as the stream and the
		// role details as the text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picturePath)));
		intent.putExtra(Intent.EXTRA_TEXT, "serverId:" + serverId + " roleLevel:" + roleLevel + " roleId:" + roleId
				+ " roleName:" + roleName);
		intent.setPackage(Constant.FACEBOOK_PACKAGE);
		Map<String, String> map = new HashMap<String, String>();
		try {
			activity.startActivity(intent);
			// Success is reported as soon as the share screen starts; whether the user posts is
			// not known here.
			callback.onResult(1, map);
		} catch (ActivityNotFoundException e) {
			// Thrown when no activity in that package accepts the share intent.
			map.put("msg", "Facebook not installed");
			callback.onResult(0, map);
		}
	}

	public void onCreate(Activity activity) {
		LogHelper.i(TAG, "onCreate");
	}

	public void onStart(Activity activity) {
		LogHelper.i(TAG, "onStart");
	}

	public void onResume(Activity activity) {
		LogHelper.i(TAG, "onResume");
	}

	public void onStop(Activity activity) {
		LogHelper.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		LogHelper.i(TAG, "onDestroy");
	}
}
