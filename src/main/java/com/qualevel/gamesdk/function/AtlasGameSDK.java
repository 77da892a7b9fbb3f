/*
 * Starts the SDK for a game activity and holds the settings that the rest of the SDK reads from
 * static fields. initialSDKConfiguration reads manifest meta-data once into metaData and chooses
 * the publish channel. It checks the SDKConfig constants through reflectSDKConfigValue, reports
 * game identifiers through the callback, picks the SDK language, then sends a version check whose
 * reply may open an update dialog. configSDKLocale and configAppLanguage turn a numeric or system
 * locale into the short language code kept in UserInformation. The remaining helpers start
 * WebViewActivity or finish an activity.
 */
package com.qualevel.gamesdk.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.StringVerifyUtil;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.qualevel.gamesdk.view.MaterialDialog;
import com.qualevel.gamesdk.view.activity.WebViewActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AtlasGameSDK {
	public static final String TAG = AtlasGameSDK.class.getSimpleName();
	/**
	 * Set from the activity at the start of initialSDKConfiguration; BussinessCallsUtils copies it
	 * when its instance is first created, so it must be set before that.
	 */
	public static String PACKAGENAME;
	public static String PUBLISHPLATFORM;
	public static String DEBUGMODE;

	/**
	 * MetaData获取一次后保存
	 */
	public static Bundle metaData = new Bundle();
	public static final String DEBUGMODE_LABEL = "Atlas.DebugMode";
	public static final String PUBLISHPLATFORM_LABEL = "Atlas.PublishPlatform";
	public static final String PID_LABEL = "Atlas.Pid";
	public static final String CLOSEBTN_STATUS_LABEL = "Atlas.LoginCloseStatus";
	public static final String LOGINCOLSE = "Atlas.LoginClose";

	public AtlasGameSDK() {

	}

	/**
	 * 初始化sdk参数
	 * @param publishPlatform
	 * @param debugMode
	 */
	private static void configSDKValue(String publishPlatform, boolean debugMode) {
		// 非调试模式才需要检查游戏SDK配置信息是否齐全
		if (!debugMode) {
			// A missing or empty constant throws here, before PUBLISHPLATFORM is assigned, so a
			// release build stops during initialization.
			checkSDKConfiguration();
		}

		PUBLISHPLATFORM = publishPlatform;
	}

	/**
	 * 初始化SDK
	 * @param activity
	 * @param callback
	 * @param debugMode 未使用,调试模式取自MetaData中的Atlas.DebugMode
	 */
	public static void initialSDKConfiguration(final Activity activity, String domainName, SDKCallback callback,
			boolean debugMode) {
		PACKAGENAME = activity.getPackageName();

		// Meta-data is copied only while the bundle is still empty, so later calls in the same
		// process reuse the first copy.
		if (metaData.isEmpty()) {
			try {
				ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(PACKAGENAME,
						PackageManager.GET_META_DATA);
				if (appinfo != null && appinfo.metaData != null && !appinfo.metaData.isEmpty()) {
					metaData.putAll(appinfo.metaData);
				}
			} catch (PackageManager.NameNotFoundException e) {
				LogHelper.e(TAG, "initialSDKConfiguration getMetaData error", e);
			}
		}
		// The debugMode argument is replaced here. A missing key gives String.valueOf(null) =
		// "null", which parseBoolean reads as false, so the full configuration check runs.
		debugMode = Boolean.parseBoolean(String.valueOf(metaData.get(DEBUGMODE_LABEL)));
		// A channel in the atlas_config asset takes precedence; the manifest value is used only
		// when the asset gives null or an empty string.
		String channelCode = CommonUtils.getpublishPlatformFromAssets("atlas_config", activity);

		if (null == channelCode || 0 == channelCode.length()) {
			// When the manifest has no entry either, this stores the literal text "null" as the
			// channel.
			channelCode = String.valueOf(metaData.get(PUBLISHPLATFORM_LABEL));
		}
		ApplicationPrefUtils.setPublishPlatform(activity, channelCode);

		// A missing Atlas.Pid likewise becomes the text "null" in the callback parameters.
		String pid = String.valueOf(metaData.get(PID_LABEL));
		// SDK参数
		configSDKValue(channelCode, debugMode);

		// The callback always gets result code 1 with the bundle, gid, pid, ptCode and device
		// values; reflected constants that are missing come back as "".
		if (null != callback) {

			Map<String, String> params = new HashMap<String, String>();
			params.put("bundle", PACKAGENAME);
			params.put("gid", reflectSDKConfigValue("PRODUCTID"));
			params.put("pid", pid);
			params.put("ptCode", reflectSDKConfigValue("PTCODE"));
			params.put("device", "android");
			callback.onResult(1, params);
		}

		int locale = ApplicationPrefUtils.getSDKLocale(activity);// 从偏好设置中取出之前设置的sdk语言

		// Order of precedence: a locale saved in preferences, then the LANGUAGE constant (which is
		// also saved), then the device language and country.
		if (0 != locale) {// 已设置过sdk语言
			configSDKLocale(activity, locale);
		} else {
			String languageID = reflectSDKConfigValue("LANGUAGE");

			if (!TextUtils.isEmpty(languageID)) {
				// LANGUAGE must hold an integer; a non-numeric value throws NumberFormatException
				// out of this method.
				int configLocale = Integer.parseInt(languageID);
				ApplicationPrefUtils.setSDKLocale(activity, configLocale);
				configSDKLocale(activity, configLocale);
			} else {
				// For example, a device set to zh and TW passes "zh-TW", which configAppLanguage
				// maps to "tw".
				configAppLanguage(CommonUtils.getSystemLanguage(), CommonUtils.getSystemLanguage() + "-"
						+ CommonUtils.getSystemCountry());
			}
		}

		// 獲取遊戲是否需要更新
		BussinessCallsUtils.getInstance().getGameVersionUpdateStatus(activity, new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject paramObject) {
				LogHelper.i(TAG, "getGameVersionUpdateStatus paramObject:" + paramObject);
				int result = paramObject.optInt("result");

				// The dialog is shown only when result is 1, a data object exists, UPDATE is 1 and
				// DOWNLOAD_URL is not empty; any other reply is only logged.
				if (1 == result) {
					JSONObject dataObject = paramObject.optJSONObject("data");
					if (dataObject != null) {
						int needUpdate = dataObject.optInt("UPDATE");
						LogHelper.i(TAG, "getGameVersionUpdateStatus needUpdate:" + needUpdate);
						final String URL = dataObject.optString("DOWNLOAD_URL");

						// 提示下載更新
						if ((1 == needUpdate) && (StringVerifyUtil.isNotEmpty(URL))) {
							new MaterialDialog(activity)
									.setTitle(ResourceUtils.getStringId(activity, "sdk_update_dialog_text"))
									.setMessage(ResourceUtils.getStringId(activity, "sdk_update_message"))
									.setPositiveButton(ResourceUtils.getStringId(activity, "sdk_update_btn_text"),
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// The download link opens through an ACTION_VIEW
													// intent, so an external app handles it rather than
													// the SDK web view.
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
													activity.startActivity(intent);
												}
											}).show();
						}
					}
				}
			}

			@Override
			public void callbackError(String erro) {
				LogHelper.w(TAG, "getGameVersionUpdateStatus error:" + erro);
			}
		});
	}

	/**
	 * 鍵值的型態需要由sdk確保正確
	 * @param name
	 * @return
	 */
	public static String reflectSDKConfigValue(String name) {
		// Returned unchanged when the field is missing or cannot be read, so callers see ""
		// instead of an exception.
		String ret = "";
		try {
			Field field = SDKConfig.class.getDeclaredField(name);
			// Passing null as the instance reads a static field; a field holding null yields the
			// text "null", which is not empty.
			ret = String.valueOf(field.get(null));
		} catch (NoSuchFieldException e) {
			LogHelper.e(TAG, "reflectSDKConfigValue error", e);
		} catch (IllegalAccessException e) {
			LogHelper.e(TAG, "reflectSDKConfigValue error", e);
		} catch (IllegalArgumentException e) {
			LogHelper.e(TAG, "reflectSDKConfigValue error", e);
		}
		return ret;
	}

	/**
	 * 配置国际化语言
	 * @param language
	 * @param locale
	 */
	public static void configAppLanguage(String language, String locale) {
		LogHelper.i(TAG, "configAppLanguage language:" + language + " locale:" + locale);

		if (!TextUtils.isEmpty(locale)) {

			// The order matters: the three Chinese regions map to "tw" before the plain "en", "th"
			// and "vi" substring tests, and mainland Chinese is tested last.
			if (locale.contains("zh") && locale.contains("TW")) {
				UserInformation.getInstance().setAppLanguage("tw");
			} else if (locale.contains("zh") && locale.contains("HK")) {
				UserInformation.getInstance().setAppLanguage("tw");
			} else if (locale.contains("zh") && locale.contains("MO")) {
				UserInformation.getInstance().setAppLanguage("tw");
			} else if (locale.contains("en")) {
				UserInformation.getInstance().setAppLanguage("en");
			} else if (locale.contains("th")) {
				UserInformation.getInstance().setAppLanguage("th");
			} else if (locale.contains("vi")) {
				UserInformation.getInstance().setAppLanguage("vi");
			} else if (locale.contains("zh") && locale.contains("CN")) {
				UserInformation.getInstance().setAppLanguage("zh");
			} else {
				// Any other locale keeps its language code. For example, Locale.KOREA from
				// configSDKLocale gives "ko_KR", which matches nothing above, so "ko" is stored.
				UserInformation.getInstance().setAppLanguage(language);
			}

		}
	}

	/**
	 * @param context
	 * @param SDKConfigLocale SDK默认语言
	 */
	public static void configSDKLocale(Context context, int SDKConfigLocale) {

		LogHelper.i(TAG, "configSDKLocale sdkLocale:" + SDKConfigLocale);
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		// Codes 1 to 7 select a fixed locale; codes 3 and 7 both give zh_TW.
		switch (SDKConfigLocale) {
			case 1:
				configuration.locale = Locale.SIMPLIFIED_CHINESE;
				break;

			case 2:
				configuration.locale = Locale.US;// 英文
				break;

			case 3:
				configuration.locale = Locale.TAIWAN;// 繁体中文
				break;

			case 4:
				configuration.locale = new Locale("vi", "VN");// 越语
				break;

			case 5:
				configuration.locale = new Locale("th", "TH");// 泰语
				break;

			case 6:
				configuration.locale = Locale.KOREA;// 韩文
				break;
			case 7:
				configuration.locale = Locale.TRADITIONAL_CHINESE;// 繁体中文
				break;
			// An unknown code leaves the current configuration locale in place, so the language is
			// still taken from it below.
			default:
				break;

		}
		// Updating the resources changes which localized strings the SDK loads.
		// configuration.locale.toString() uses an underscore, for example "zh_CN", and the
		// substring tests still map it to "zh".
		resources.updateConfiguration(configuration, dm);
		configAppLanguage(configuration.locale.getLanguage(), configuration.locale.toString());

	}

	private static void checkSDKConfiguration() {
		String PRODUCTID = reflectSDKConfigValue("PRODUCTID");
		String GAMECODE = reflectSDKConfigValue("GAMECODE");
		String SECRETKEY = reflectSDKConfigValue("SECRETKEY");
		String ADWORDS_APP_ID = reflectSDKConfigValue("ADWORDS_APP_ID");
		String ADWORDS_APP_INSTALL_LABEL = reflectSDKConfigValue("ADWORDS_APP_INSTALL_LABEL");
		String ADWORDS_PURCHASE_LABEL = reflectSDKConfigValue("ADWORDS_PURCHASE_LABEL");

		// Only an empty result fails: a missing field gives "", while a constant holding null
		// gives "null" and passes.
		if (StringVerifyUtil.isEmpty(PRODUCTID) || StringVerifyUtil.isEmpty(GAMECODE) || StringVerifyUtil.isEmpty(SECRETKEY)
				|| StringVerifyUtil.isEmpty(ADWORDS_APP_ID) || StringVerifyUtil.isEmpty(ADWORDS_APP_INSTALL_LABEL)
				|| StringVerifyUtil.isEmpty(ADWORDS_PURCHASE_LABEL)) {
			throw new RuntimeException("请与我方运营确认SDK 参数配置文件是否齐全!(com.qualevel.gamesdk.crop.config/SDKConfig.java)");
		}
	}

	/**
	 * 启动wap：
	 * @param activity 上下文
	 * @param url WEB地址
	 * @param intentType
	 **/
	public static void startWebViewActivity(Activity activity, String url, IntentType intentType,
			WebViewUtil.WebType webViewType) {

		if (activity == null) {
			LogHelper.i(TAG, "startWebViewActivity activity is null!");

		} else {
			Intent intent = new Intent(activity, WebViewActivity.class);
			// The window and web types are always passed; the URL is added only when it is not
			// empty, so WebViewActivity may receive no "url" extra.
			intent.putExtra("window_type", intentType);
			intent.putExtra("webview_type", webViewType);

			if (!StringVerifyUtil.isEmpty(url)) {
				intent.putExtra("url", url);
			}
			activity.startActivity(intent);
		}
	}

	/**
	 * 关闭登入画面
	 * @param activity
	 */
	public static void close(Activity activity) {
		// A null activity is ignored.
		if (activity != null)
			activity.finish();
	}

}
