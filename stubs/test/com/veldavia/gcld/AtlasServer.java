/*
 * Each request's form body is split on & and =, URL-decoded, and stored in received under the last
 * segment of its path; answer then picks a reply by that segment, and an unknown one gets 404 with
 * no body. Replies wrap data as result 1 with msg ok, while refusals carry result 0 and a msg.
 * Signs are lowercase-hex MD5 of fields joined in a fixed order, with SDKConfig.SECRETKEY appended
 * except for addServer; ismobileopen and index.php are not checked. guestLogin gives each new
 * loginName the next user id from 80001 upward and signs its reply the same way.
 */
package com.veldavia.gcld;

import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Atlas SDK's server: it listens on 127.0.0.1 at a free port, which it sets as
 * the system property atlas.server that the SDK's Constant reads. It answers each call from the
 * request's own fields, checks the sign where the SDK sends one, and keeps the last request of
 * each call.
 */
public class AtlasServer {
    /** The last form fields of each call, by the last part of its path. */
    public static final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    /** The newest version of the game; the version check asks a lower one to update. */
    public static volatile int latestVersion;
    /** When set, sign-in is refused with this message. */
    public static volatile String refusal;
    private static final Map<String, String> userIds = new HashMap<>();
    private static HttpServer server;
    private static String address;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", AtlasServer::handle);
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("atlas.server", address);
        }
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        received.put(call, fields);
        byte[] body;
        try {
            JSONObject answer = answer(call, fields);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String call, Map<String, String> f) throws JSONException {
        String secret = SDKConfig.SECRETKEY;
        JSONObject data = new JSONObject();
        switch (call) {
            case "guestLogin":
                if (!signed(f, f.get("loginName") + f.get("gameCode") + f.get("timeStamp") + secret)) {
                    return refused("sign error");
                }
                if (refusal != null) {
                    return refused(refusal);
                }
                String loginName = f.get("loginName");
                String userId = userIds.computeIfAbsent(loginName, name -> String.valueOf(80001 + userIds.size()));
                String timeStamp = String.valueOf(System.currentTimeMillis());
                data.put("userId", userId).put("loginName", loginName).put("timeStamp", timeStamp)
                        .put("sign", md5(userId + f.get("gameCode") + timeStamp + secret));
                break;
            case "addServer":
                if (!signed(f, f.get("loginName") + f.get("gameCode") + f.get("timeStamp"))) {
                    return refused("sign error");
                }
                data.put("gameServerId", f.get("gameServerId"));
                break;
            case "check_bind":
                if (!signed(f, f.get("loginName") + f.get("gameCode") + f.get("timeStamp") + secret)) {
                    return refused("sign error");
                }
                data.put("loginName", f.get("loginName")).put("bind", 0);
                break;
            case "check":
                if (!signed(f, f.get("packageName") + "android" + f.get("gameId") + f.get("timeStamp")
                        + f.get("packageVersion") + secret)) {
                    return refused("sign error");
                }
                boolean update = Integer.parseInt(f.get("packageVersion")) < latestVersion;
                data.put("UPDATE", update ? 1 : 0);
                if (update) {
                    data.put("DOWNLOAD_URL", address + "/download/" + f.get("packageName") + "-" + latestVersion + ".apk");
                }
                break;
            case "ismobileopen":
                data.put("roleLevel", f.get("roleLevel")).put("open", 1);
                break;
            case "index.php":
                data.put("count", f.size());
                break;
            default:
                return null;
        }
        return new JSONObject().put("result", 1).put("msg", "ok").put("data", data);
    }

    private static boolean signed(Map<String, String> fields, String signed) {
        return md5(signed).equals(fields.get("sign"));
    }

    private static JSONObject refused(String msg) throws JSONException {
        return new JSONObject().put("result", 0).put("msg", msg);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
