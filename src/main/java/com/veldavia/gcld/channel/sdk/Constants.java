/*
 * Holds the channel id string that ChannelManager.getChannelId returns for login messages.
 */
package com.veldavia.gcld.channel.sdk;

public class Constants {
	public static final String channel = "and_tw_ujoytw";
}
