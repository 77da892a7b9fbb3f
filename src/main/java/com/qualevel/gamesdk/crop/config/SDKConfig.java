/*
 * Game parameters kept as public static fields so they can be read by name; the upload test
 * requires each declared field to have a matching PARAMS_ string resource and to be sent with its
 * current value.
 */
package com.qualevel.gamesdk.crop.config;

/**
 * 游戏的SDK参数, 由运营提供; 非调试模式下不可为空
 */
public class SDKConfig {
	public static String PRODUCTID = "1026";
	public static String GAMECODE = "gcldtw";
	public static String SECRETKEY = "5ffa29541bf888cd";
	public static String PTCODE = "ujoy";
	/** 1 简体, 2 英文, 3 繁体, 4 越语, 5 泰语, 6 韩文, 7 繁体 */
	public static String LANGUAGE = "3";
	public static String FACEBOOK_APP_ID = "104857600123456";
	public static String ADWORDS_APP_ID = "947310256";
	public static String ADWORDS_APP_INSTALL_LABEL = "gcldInstall";
	public static String ADWORDS_PURCHASE_LABEL = "gcldPurchase";
}
