/*
 * Checks RpkInfoHttpRequest and RpkInfoQuerier against an HTTP server on loopback that the
 * fastengine.store.url property points to. The handler decodes the form body into form, then picks
 * CATALOG rows: in a search, rows whose name contains keyWords; in an rpk.upgrade call, rows whose
 * package appears quoted in rpks. It answers with rtnCode 0 and the rows under rpks or rpkInfo.
 * The search test waits for the callback by idling the main looper and expects the exact name
 * among several partial matches.
 */
package com.huawei.fastengine.fastview.checkRpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastengine.fastview.QueryRpkCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The quick-app search by name against a store API on this machine: the form POST reaches the
 * server and the exact name match among the rows comes back through onSuccess. The update check
 * of a package gets the app's name from the same store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RpkInfoHttpRequestTest {
    /**
     * Rows of app name and package; three names contain "Weather", and only one equals it.
     */
    private static final String[][] CATALOG = {
        {"Weather Plus", "com.example.weatherplus"},
        {"Weather", "com.example.weather"},
        {"Weather Radar", "com.example.radar"},
        {"Train Tickets", "com.example.train"},
    };

    private HttpServer server;

    /**
     * Filled on the server thread and read by the test; entries are never removed, so a later
     * request overwrites keys but keeps the others.
     */
    private final Map<String, String> form = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hwmarket/api/tlsApis", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    // A limit of 2 keeps any '=' inside the value; a pair with no '=' stores an
                    // empty value.
                    String[] kv = pair.split("=", 2);
                    form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            // The store lists every app whose name contains the key words; its update check
            // names the app of each package asked for.
            boolean update = "rpk.upgrade".equals(form.get("method"));
            JSONArray rpks = new JSONArray();
            for (String[] app : CATALOG) {
                // String.valueOf turns a missing keyWords into the text "null" instead of failing.
                if (update ? form.get("rpks").contains("\"" + app[1] + "\"")
                    : app[0].contains(String.valueOf(form.get("keyWords")))) {
                    JSONObject row = new JSONObject();
                    row.put("appName", app[0]);
                    // The update answer names the package appId, the search answer pkgName.
                    row.put(update ? "appId" : "pkgName", app[1]);
                    rpks.add(row);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("rtnCode", 0);
            answer.put(update ? "rpkInfo" : "rpks", rpks);
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Port 0 above lets the system pick, so the URL is built from the bound address.
        System.setProperty("fastengine.store.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/hwmarket/api/tlsApis");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void searchByNameReturnsThePackageOfTheExactMatch() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        RpkInfoHttpRequest request = new RpkInfoHttpRequest(RuntimeEnvironment.getApplication());
        boolean started = request.request("Weather", 1, 5, new QueryRpkCallBack() {
            @Override
            public void onSuccess(String pkgName) {
                result.set("success:" + pkgName);
            }

            @Override
            public void onFail(int retCode, String resultDesc) {
                result.set("fail:" + retCode);
            }

            @Override
            public void onHttpError(int errorCode, Exception e) {
                result.set("httpError:" + errorCode);
            }
        });
        // True means the request was sent; the answer comes later through the callback.
        assertTrue(started);
        long end = System.currentTimeMillis() + 20000;
        // Polls every 20 ms for up to 20 s, idling the main looper so callbacks posted to it run.
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Searching "Weather" lists three rows, yet only the exact match's package comes back.
        assertEquals("success:com.example.weather", result.get());
        assertEquals("rpk.searchApp", form.get("method"));
        assertEquals("Weather", form.get("keyWords"));
    }

    @Test
    public void updateCheckNamesTheAppOfAPackage() {
        // Asks the update check for one package; the server lists just that row, and its name is
        // returned.
        assertEquals("Weather Radar",
            new RpkInfoQuerier().getAppName(RuntimeEnvironment.getApplication(), "com.example.radar"));
    }
}
