/*
 * The add calls need nativeMessageBegin to run first, since message is null until then. messages
 * is never cleared, so it keeps every message of the run.
 */
package com.veldavia.gcld;

import com.veldavia.gcld.channel.ChannelManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game engine's side of ChannelManager's native methods: it gathers one message
 * from nativeMessageBegin to nativeMessageEnd, prints it and keeps it.
 */
@Implements(ChannelManager.class)
public class ShadowChannelManager {
    public static final List<Map<String, Object>> messages = new ArrayList<>();
    private static Map<String, Object> message;

    @Implementation
    protected static void nativeMessageBegin() {
        message = new LinkedHashMap<>();
    }

    @Implementation
    protected static void nativeMessageEnd() {
        System.out.println("native message: " + message);
        messages.add(message);
    }

    @Implementation
    protected static void nativeAddInt(String key, int value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddFloat(String key, float value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddString(String key, String value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddBoolean(String key, boolean value) {
        message.put(key, value);
    }
}
