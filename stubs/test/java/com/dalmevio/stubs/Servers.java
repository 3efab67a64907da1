// Starts the stand-in servers (backend HTTP, XMPP) once on 127.0.0.1 and points the app's settings at them.
package com.dalmevio.stubs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.stubs.server.BackendServer;
import com.dalmevio.stubs.xmpp.XmppServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Servers {
    public static BackendServer backend;
    public static XmppServer xmpp;
    public static int xmppPort;

    /** Starts both servers the first time, then writes the five settings that EALLParameters.initUrl() reads and the video host's (UrlManager.getUploadVideo). */
    public static synchronized void start(Context context) throws Exception {
        if (backend == null) {
            Map<String, String> accounts = new HashMap<String, String>();
            try (InputStream in = Servers.class.getResourceAsStream("/beaver-seed.json")) {
                for (Object u : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("users")) {
                    String id = ((JSONObject) u).getString("user_id").toLowerCase();
                    accounts.put(id, "pass_" + id);
                }
            }
            xmpp = new XmppServer(accounts);
            xmppPort = xmpp.start(0);
            backend = new BackendServer(xmppPort);
            backend.start(0);
        }
        String base = backend.getBaseUrl();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("BEAVER_XMPP_DOMAIN", "127.0.0.1")
                .putString("BEAVER_XMPP_DOMAIN_PORT", String.valueOf(xmppPort))
                .putString("BEAVER_BASE_URL", base)
                .putString("BEAVER_FML_BASE_URL", base)
                .putString("BEAVER_SHARE_URL", base + "share/")
                .putString("BEAVER_VOD_URL", backend.area(com.dalmevio.stubs.server.VideoRoutes.class).vodUrl())
                .commit();
    }
}
