/*
 * Server addresses, page URLs, the purchase action with its request code, and the share target
 * package, used by the API and the network code.
 */
package com.qualevel.gamesdk.constant;

public class Constant {
	/** 服务器根地址, 可由系统属性 atlas.server 指定 */
	public static final String SERVER = System.getProperty("atlas.server", "https://sdk.example");
	/**
	 * Every service path here hangs off SERVER, so setting atlas.server before this class loads
	 * moves all of them at once.
	 */
	public static final String PHP_SERVER_URL = SERVER + "/user/";
	public static final String PHP_STORE_URL = SERVER + "/store/";
	public static final String CHECK_VERSION = SERVER + "/version/check";
	/**
	 * PARAMS_URL reads the same atlas.server property but falls back to its own host.
	 */
	public static final String PARAMS_URL = System.getProperty("atlas.server", "https://params.example")
			+ "/index.php?c=gameParams-checkParams&a=receiveParams";

	public static final String USER_CENTER_URL = SERVER + "/page/usercenter";
	public static final String FAQ_URL = SERVER + "/page/faq";
	public static final String ONLINE_CHAT_URL = SERVER + "/page/chat";

	/** 商店购买画面 */
	public static final String ACTION_PURCHASE = "com.qualevel.gamesdk.action.PURCHASE";
	/**
	 * onActivityResult compares against this to pick out the store's answer from the host's other
	 * results.
	 */
	public static final int REQUEST_CODE_PURCHASE = 0x5d01;

	public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
}
