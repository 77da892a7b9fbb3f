/*
 * Builds and sends the SDK's signed HTTP requests: server selection, guest login, payment status,
 * bind status, version check and ad-parameter upload. A lazily created singleton copies the game
 * identifiers and secret from SDKConfig, and the package name from AtlasGameSDK, into static
 * fields the first time it is requested. Each method collects its fields into a Bundle, usually
 * adding the current time and an MD5 "sign" over a fixed concatenation of values. It wraps the
 * Bundle in HttpRequestEntity and RequestModel, then passes it to DoRequestUtils.doRequest, which
 * reports to the given DataCallback.
 */
package com.qualevel.gamesdk.function;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.PackageUtil;
import com.qualevel.gamesdk.util.ResourceUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 业务接口调用类
 * 
 */
public class BussinessCallsUtils {
	/**
	 * Volatile so that the double-checked creation in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile BussinessCallsUtils instance = null;
	public final static String TAG = BussinessCallsUtils.class.getSimpleName();
	private static String appId = null;
	private static String secretKey = null;
	private static String gameCode = null;
	private static String gameId = null;
	private static String packageName = null;
	private static String devicePlatform = "android";

	private BussinessCallsUtils() {

	}

	public static BussinessCallsUtils getInstance() {
		if (instance == null) {
			synchronized (BussinessCallsUtils.class) {
				// The static fields are filled only once. If this runs before
				// AtlasGameSDK.PACKAGENAME is set, packageName stays null for every later request.
				if (instance == null) {
					appId = AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID");
					secretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
					gameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");
					gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
					packageName = AtlasGameSDK.PACKAGENAME;
					instance = new BussinessCallsUtils();
				}
			}
		}
		return instance;
	}

	public void doSendSelectSever(final Activity activity, String codeNum) {
		LogHelper.i(TAG, "doSendSelectSever codeNum=" + codeNum);
		// A null codeNum is sent as the text "null", while UserInformation receives the null
		// itself.
		final String serverCode = String.valueOf(codeNum);
		String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();

		// 时间戳
		final String timeStamp = CommonUtils.getSystemTimeMillis();

		// The server choice is stored locally before the request, so it is kept even if the
		// request fails.
		ApplicationPrefUtils.setServerCode(activity, serverCode);
		UserInformation.getInstance().setServerId(codeNum);
		// 签名
		String _Sign = loginName + gameCode + timeStamp;
		// Unlike the other signed requests here, this signature covers login name, game code and
		// time only, without the secret key.
		String sign = CommonUtils.getMd5EncryptionStr(_Sign);

		// The result is only logged; the caller is not told whether the server accepted the
		// selection.
		final NetUtil.DataCallback<JSONObject> dataCallback = new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject paramObject) {
				int result = paramObject.optInt("result");
				if (result == 1) {
					LogHelper.i(TAG, "doSendSelectSever Enter Server Success!");

				} else {
					LogHelper.i(TAG, "doSendSelectSever " + paramObject.optString("msg"));
				}
			}

			@Override
			public void callbackError(String erro) {
				LogHelper.w(TAG, "doSendSelectSever error " + erro);
			}

		};

		Bundle mBundle = new Bundle();
		mBundle.putString("gameId", gameId);
		mBundle.putString("gameCode", gameCode);
		mBundle.putString("timeStamp", timeStamp);
		mBundle.putString("sign", sign);
		mBundle.putString("gameServerId", serverCode);
		mBundle.putString("loginName", loginName);

		HttpRequestEntity mEntity = new HttpRequestEntity(mBundle);
		RequestModel mRequestModel = new RequestModel(Constant.PHP_SERVER_URL + "addServer", activity, mEntity);
		DoRequestUtils.doRequest(activity, dataCallback, mRequestModel, false);
	}

	/**
	 * 游客登录, 以设备id为登录名
	 */
	public void doGuestLogin(Activity activity, NetUtil.DataCallback<JSONObject> dataCallback) {
		// The device's ANDROID_ID serves as the guest login name, so the same device always maps
		// to the same guest account.
		String loginName = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		LogHelper.i(TAG, "doGuestLogin loginName=" + loginName);
		// 时间戳
		final String timeStamp = CommonUtils.getSystemTimeMillis();

		// Signed as loginName + gameCode + timeStamp + secretKey; the server must join the values
		// in this same order.
		String sign = CommonUtils.getMd5EncryptionStr(loginName + gameCode + timeStamp + secretKey);

		Bundle mBundle = new Bundle();
		mBundle.putString("gameId", gameId);
		mBundle.putString("gameCode", gameCode);
		mBundle.putString("timeStamp", timeStamp);
		mBundle.putString("sign", sign);
		mBundle.putString("loginName", loginName);

		HttpRequestEntity mEntity = new HttpRequestEntity(mBundle);
		RequestModel mRequestModel = new RequestModel(Constant.PHP_SERVER_URL + "guestLogin", activity, mEntity);
		DoRequestUtils.doRequest(activity, dataCallback, mRequestModel, false);
	}

	/**
	 * 获取充值数据
	 * @param activity
	 * @param dataCallback
	 *            数据请求结果回调讲数据返回
	 * @param roleGrade
	 *            角色等级
	 */
	public void doGetThirdPaymentStatus(Activity activity, String roleGrade, NetUtil.DataCallback<JSONObject> dataCallback) {
		LogHelper.i(TAG, "doGetThirdPaymentStatus roleLevel:" + roleGrade);
		final String timeStamp = CommonUtils.getSystemTimeMillis();

		Bundle mBundle = new Bundle();
		mBundle.putString("gameId", gameId);
		mBundle.putString("gameCode", gameCode);
		mBundle.putString("timeStamp", timeStamp);
		// No signature is sent with this request, and it is the only one here that passes true as
		// the last doRequest argument.
		mBundle.putString("roleLevel", roleGrade);

		HttpRequestEntity mEntity = new HttpRequestEntity(mBundle);
		RequestModel mRequestModel = new RequestModel(Constant.PHP_STORE_URL + "ismobileopen", activity, mEntity);
		DoRequestUtils.doRequest(activity, dataCallback, mRequestModel, true);
	}

	/**
	 * 获取用户绑定状态
	 */
	public void getUserBindStatus(Activity activity, NetUtil.DataCallback<JSONObject> dataCallback) {
		LogHelper.i(TAG, "getUserBindStatus");
		// 时间戳
		final String timeStamp = CommonUtils.getSystemTimeMillis();

		String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();

		// Uses the account saved in UserInformation, so a user must already be logged in for this
		// to refer to an account.
		String _Sign = loginAccount + gameCode + timeStamp + secretKey;

		final String sign = CommonUtils.getMd5EncryptionStr(_Sign);

		Bundle mBundle = new Bundle();
		mBundle.putString("gameId", gameId);
		mBundle.putString("gameCode", gameCode);
		mBundle.putString("timeStamp", timeStamp);
		mBundle.putString("sign", sign);
		mBundle.putString("loginName", loginAccount);

		HttpRequestEntity mEntity = new HttpRequestEntity(mBundle);
		RequestModel mRequestModel = new RequestModel(Constant.PHP_SERVER_URL + "check_bind", activity, mEntity);
		DoRequestUtils.doRequest(activity, dataCallback, mRequestModel, false);

	}

	/**
	 * 
	 * 获取版本更新状态接口
	 * 
	 */
	public void getGameVersionUpdateStatus(Activity activity, NetUtil.DataCallback<JSONObject> dataCallback) {

		/**
		 * 当前游戏包版本
		 */
		String curVersion = CommonUtils.getVersionCode(activity);

		/**
		 * 时间戳
		 */
		String timeStamp = CommonUtils.getSystemTimeMillis();

		// For example, package "a.b", platform "android", game id 7, time 1000, version 3 and
		// secret S give the string "a.bandroid710003S" to hash.
		String _sign = packageName + devicePlatform + gameId + timeStamp + curVersion + secretKey;

		String sign = CommonUtils.getMd5EncryptionStr(_sign);

		Bundle mBundle = new Bundle();
		mBundle.putString("timeStamp", timeStamp);
		mBundle.putString("gameId", gameId);
		mBundle.putString("packageName", packageName);
		mBundle.putString("packageVersion", curVersion);
		mBundle.putString("sign", sign);

		HttpRequestEntity mEntity = new HttpRequestEntity(mBundle);
		RequestModel mRequestModel = new RequestModel(Constant.CHECK_VERSION, activity, mEntity);
		DoRequestUtils.doRequest(activity, dataCallback, mRequestModel, false);
	}

	/**
	 *
	 * 投放上传广告参数
	 *
	 * @param activity
	 * @param platformId
	 *            广告投放平台id
	 * @param dataCallback
	 */

	public void uploadADParams(Activity activity, String platformId, NetUtil.DataCallback<JSONObject> dataCallback) {

		// Each SDKConfig constant is sent under the name held in its string resource "PARAMS_"
		// plus the field name; the loop stops at the first field that throws, so only the fields
		// before it are sent.
		Field[] fields = SDKConfig.class.getDeclaredFields();
		int len = fields.length;
		Bundle params = new Bundle();
		// 遇到第一个出错的字段即停止收集
		for (int i = 0; i < len; i++) {
			try {
				Field field = fields[i];
				String key = field.getName();
				// For static fields the instance argument is ignored, so passing the name string
				// still reads the constant.
				Object obj = field.get(key);
				String value = "";
				if (null != obj) {
					value = obj.toString();
				}
				key = activity.getString(ResourceUtils.getStringId(activity, "PARAMS_" + key));
				params.putString(key, value);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

		// The fixed values below are added after the loop, so they replace any collected value
		// that uses the same key.
		String appType = "2";// 固定传2

		String packageName = activity.getPackageName();

		// 传递广告投放id
		params.putString("platformId", platformId);// 传递平台id
		params.putString("appType", appType);
		params.putString("curPlatformId", platformId);
		params.putString("appPackageName", packageName);// 游戏包名
		params.putString("gameId", gameId);// 游戏id(唯一性)
		// The package name is sent under two keys, appPackageName and APP_PACKAGE_NAME, and
		// platformId is sent twice as well.
		params.putString("APP_PACKAGE_NAME", packageName);// 游戏包名
		params.putString("APP_NAME", PackageUtil.getApplicationName(activity));// 游戏名字
		// The names of the key-hash and launcher-activity fields also come from string resources,
		// like the collected SDKConfig keys.
		String keyHashKey = activity.getString(ResourceUtils.getStringId(activity, "PARAMS_FACEBOOK_KEYHASH"));
		params.putString(keyHashKey, PackageUtil.getKeyHash(activity));// 游戏的HASH-KEY

		String key = activity.getString(ResourceUtils.getStringId(activity, "PARAMS_LAUNCHER_ACTIVITY"));

		params.putString(key, PackageUtil.getLauncherActivity(activity));// 游戏的LauncherActivity

		HttpRequestEntity mEntity = new HttpRequestEntity(params);

		RequestModel mRequestModel = new RequestModel(Constant.PARAMS_URL, activity, mEntity);
		DoRequestUtils.doRequest(activity, dataCallback, mRequestModel, false);

	}

}
