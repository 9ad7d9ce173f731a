/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): one HTTP request as
 * the platform's endpoints read it, and the ways they answer.
 */
package standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Call {
    final String method;
    final String path;
    final Map<String, String> query;
    final Map<String, String> headers = new LinkedHashMap<>();
    final String body;
    /** This server's address as the client reached it, e.g. "http://localhost:18080". */
    final String base;
    private final HttpExchange exchange;

    Call(HttpExchange exchange, int port) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        // "a//b" is the same path: an address set with a trailing slash gives one more slash (read
        // from the request line as sent, since "//x/y" would parse as host x and path /y)
        String target = exchange.getRequestURI().toString();
        int queryStart = target.indexOf('?');
        this.path = (queryStart < 0 ? target : target.substring(0, queryStart)).replaceAll("/{2,}", "/");
        this.query = parseForm(queryStart < 0 ? null : target.substring(queryStart + 1));
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String host = headers.get("host");
        this.base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port : host);
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The body as a JSON object; a body that is none is a bad request. */
    JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw CloudException.badRequest("the body is not a JSON object");
    }

    /** The body as an application/x-www-form-urlencoded form. */
    Map<String, String> form() {
        return parseForm(body);
    }

    static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    void respond(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void respondJson(int status, JsonElement json) throws IOException {
        respond(status, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    void respondHtml(int status, String html) throws IOException {
        respond(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
