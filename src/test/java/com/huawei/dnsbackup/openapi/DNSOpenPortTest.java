/*
 * Checks DNSOpenPort.queryDNS against an HTTPS resolver on loopback. setUp loads a PKCS12 key
 * store from the test resources, uses it both as the server's key and as the JVM's default trust,
 * points the dnsbackup.host and dnsbackup.url properties at the server, and lets the handler
 * record each JSON request and answer by the domain asked. query() calls queryDNS and idles the
 * main looper until the callback fires. tearDown stops the server and puts back the previous
 * default SSLContext and properties. The static port keeps later tests on the address already
 * read.
 */
package com.huawei.dnsbackup.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.DNSRequest;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The backup lookup against a resolver on this machine (HTTPS on loopback): the answer reaches the
 * callback, and a second lookup within the ttl is served from the cache. The test runs in a sandbox
 * of its own (instrumentedPackages), so the security kit's socket factory, made once per class
 * loader, is made here after the test certificate is trusted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.huawei.dnsbackup")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DNSOpenPortTest {
    /** The resolver's port; the kit reads dnsbackup.url once per sandbox, so later tests reuse it. */
    private static int port;

    /**
     * Created in each setUp, stopped in tearDown.
     */
    private HttpsServer server;

    /**
     * Written by the server's handler thread and read by the test thread, so writes lock on the
     * list itself.
     */
    private final List<JSONObject> requests = new ArrayList<>();

    /**
     * Property values from before setUp, with null meaning unset, so tearDown can restore or clear
     * each one.
     */
    private final Map<String, String> previousProperties = new HashMap<>();

    /**
     * Restored in tearDown so later tests in the same JVM get the platform's default back.
     */
    private SSLContext previousDefault;

    @Before
    public void setUp() throws Exception {
        // The same key store serves as the server's key material and as the trusted certificates.
        char[] pass = "testpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("localhost.p12")) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // The client side trusts the test certificate as the platform's trusted CAs.
        previousDefault = SSLContext.getDefault();
        // Replaces the JVM default, so clients that use the default context trust the test
        // certificate.
        SSLContext.setDefault(sslContext);
        for (String[] property : new String[][] {
            {"javax.net.ssl.trustStore", new File(getClass().getResource("localhost.p12").toURI()).getPath()},
            {"javax.net.ssl.trustStoreType", "PKCS12"}, {"javax.net.ssl.trustStorePassword", "testpass"}}) {
            // Saves the old value before overwriting it.
            previousProperties.put(property[0], System.getProperty(property[0]));
            System.setProperty(property[0], property[1]);
        }

        // On the first setUp port is 0, so the system picks a free port; creation fails if a saved
        // port is taken.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Remembers the chosen port so later setUps bind the address the kit has already read.
        port = server.getAddress().getPort();
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/dnsbackup/queryHost", exchange -> {
            JSONObject request;
            try (InputStream in = exchange.getRequestBody()) {
                // A body that is not JSON throws, and the catch below answers 500.
                request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                synchronized (requests) {
                    requests.add(request);
                }
                // The resolver answers for the asked domain: one address with a ttl of an hour.
                JSONObject address = new JSONObject().put("type", "A").put("ttl", 3600)
                        .put("value", "api.example.test".equals(request.getString("DomainName"))
                                ? "192.0.2.10" : "192.0.2.99");
                JSONObject answer = new JSONObject().put("atnCode", 0).put("type", "A")
                        .put("addressList", new JSONArray().put(address));
                // For busy.example.test it answers with a page that is not a host response.
                byte[] body = ("busy.example.test".equals(request.getString("DomainName"))
                        ? "<html>busy</html>" : answer.toString()).getBytes(StandardCharsets.UTF_8);
                // Sends the exact byte length, not the character count, as the content length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                // A length of -1 means the 500 has no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("dnsbackup.host", "localhost");
        // Built from the bound port, so the URL matches the server even on the first run.
        System.setProperty("dnsbackup.url",
                "https://localhost:" + server.getAddress().getPort() + "/dnsbackup/queryHost");
    }

    @After
    public void tearDown() {
        // Zero means stop without waiting for exchanges in progress.
        server.stop(0);
        SSLContext.setDefault(previousDefault);
        for (Map.Entry<String, String> property : previousProperties.entrySet()) {
            // Properties that were unset before are cleared instead of set to null, which
            // System.setProperty would reject.
            if (property.getValue() == null) {
                System.clearProperty(property.getKey());
            } else {
                System.setProperty(property.getKey(), property.getValue());
            }
        }
    }

    @Test
    public void queryDnsAsksTheResolverThenAnswersFromTheCache() throws Exception {
        DNSRequest request = new DNSRequest();
        request.setDomain("api.example.test");
        request.setTimeout(5000);

        // The first lookup has to go to the server: one request, one A address with the ttl of an
        // hour.
        DNSQueryResult first = query(request);
        assertEquals(0L, first.getRet());
        assertEquals(1, first.getAddressList().size());
        assertEquals("192.0.2.10", first.getAddressList().get(0).getAddress());
        assertEquals("A", first.getAddressList().get(0).getType());
        assertEquals(1, requests.size());
        JSONObject sent = requests.get(0);
        assertEquals("api.example.test", sent.getString("DomainName"));
        // The request names the app's package and no failure type, sent as UNKNOWN.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getString("ApkName"));
        assertEquals("UNKNOWN", sent.getString("DnsFailType"));

        // Within the ttl the second lookup comes back without a new request; the count stays at 1.
        DNSQueryResult cached = query(request);
        assertEquals(0L, cached.getRet());
        assertEquals("192.0.2.10", cached.getAddressList().get(0).getAddress());
        assertEquals("the second lookup is served from the cache", 1, requests.size());
    }

    /** A reply that is not a host response still reaches the callback, with no addresses. */
    @Test
    public void queryDnsAnswersTheCallbackWhenTheReplyIsNotAHostResponse() throws Exception {
        DNSRequest request = new DNSRequest();
        request.setDomain("busy.example.test");
        request.setTimeout(5000);

        // The HTML page yields no address list, yet the callback still fires and the server saw
        // one request.
        assertNull(query(request).getAddressList());
        assertEquals(1, requests.size());
    }

    /**
     * Starts the lookup and polls every 20 ms for up to 20 s, idling the main looper each time so
     * callbacks posted to it run.
     */
    private static DNSQueryResult query(DNSRequest request) throws InterruptedException {
        AtomicReference<DNSQueryResult> result = new AtomicReference<>();
        DNSOpenPort.queryDNS(request, RuntimeEnvironment.getApplication(), result::set);
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from DNSOpenPort", result.get());
        return result.get();
    }
}
