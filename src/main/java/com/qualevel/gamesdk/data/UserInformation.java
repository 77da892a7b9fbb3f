/*
 * One shared instance holds the signed-in account, the server id and the app language; each starts
 * as an empty string, and an empty account is what sqSDKhasLogin treats as signed out.
 */
package com.qualevel.gamesdk.data;

public class UserInformation {
	private static final UserInformation instance = new UserInformation();
	private String LOGIN_ACCOUNT = "";
	private String serverId = "";
	private String appLanguage = "";

	public static UserInformation getInstance() {
		return instance;
	}

	public String getLOGIN_ACCOUNT() {
		return LOGIN_ACCOUNT;
	}

	public void setLOGIN_ACCOUNT(String account) {
		LOGIN_ACCOUNT = account;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	public void setAppLanguage(String appLanguage) {
		this.appLanguage = appLanguage;
	}
}
