/*
 * Stands in for the cloud ability platform that the app talks to (its service addresses come from
 * the service-address stand-in, whose setting hag.cloud.url points at this server): ability
 * inquiry, the candidate abilities of a token, subscriptions, account links, the card files the
 * replies name, the agreement service, the privacy statement page of the consumer site (the app's
 * own statement files in src/main/assets, by the language asked), and the inquiry and
 * subscribed-cards endpoints of the other version's screens. It answers from the abilities of its
 * data file (standin/cloud/abilities.json) and from what it keeps per user; it runs in the test JVM
 * or alone (main, port from -Dhag.cloud.port, default 18080).
 */
package standin.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudStandInServer {
    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        /** The path, e.g. "/user-inquiry/v1/dist-abilities/inquiry". */
        public final String path;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final String body;

        Request(Call call) {
            this.method = call.method;
            this.path = call.path;
            this.headers = Collections.unmodifiableMap(call.headers);
            this.body = call.body;
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static CloudPlatform platform;
    private static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
    /** The languages the app asks the statement page in (AgreementConfig), lower case -> its file. */
    private static final Map<String, String> STATEMENTS =
        Map.of("zh_cn", "UserLicenseAgreementZh.html", "en_us", "UserLicenseAgreementEn.html");

    private CloudStandInServer() {
    }

    public static void main(String[] args) throws Exception {
        int port = start(Integer.getInteger("hag.cloud.port", 18080));
        System.out.println("Cloud stand-in server on " + url() + " (point the app at it with -Dhag.cloud.url=" + url() + ")");
        for (String token : tokens()) {
            System.out.println("QR text of " + token + ": " + qrText(token));
        }
        Thread.currentThread().join();
    }

    /**
     * Starts the server on the port (0: a free one) and returns the port it is bound to. While it
     * runs, a start on port 0 or on its own port keeps it as it is.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            if (port == 0 || port == server.getAddress().getPort()) {
                return server.getAddress().getPort();
            }
            stop();
        }
        platform = new CloudPlatform(CloudData.load());
        REQUESTS.clear();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "cloud-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", CloudStandInServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The address the app is pointed at (hag.cloud.url), e.g. "http://localhost:18080". */
    public static synchronized String url() {
        if (server == null) {
            throw new IllegalStateException("the cloud stand-in server is not running");
        }
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Forgets what the platform keeps (subscriptions, links, sign records, sessions, files) and the requests. */
    public static synchronized void reset() {
        platform = new CloudPlatform(CloudData.load());
        REQUESTS.clear();
    }

    /** The requests received since the start or the last reset, oldest first. */
    public static List<Request> requests() {
        return new ArrayList<>(REQUESTS);
    }

    /** The requests received on a path, e.g. "/agreementservice/user". */
    public static List<Request> requests(String path) {
        List<Request> matching = new ArrayList<>();
        for (Request request : REQUESTS) {
            if (request.path.equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    /** The QR tokens of the abilities the server holds. */
    public static List<String> tokens() {
        List<String> tokens = new ArrayList<>();
        for (CloudData.Ability ability : data().abilities) {
            tokens.add(ability.token);
        }
        return tokens;
    }

    /** The QR text of the ability of a token, as the app's scan reads it. */
    public static String qrText(String token) {
        CloudData data = data();
        CloudData.Ability ability = data.byToken(token);
        if (ability == null) {
            throw new IllegalArgumentException("unknown token " + token);
        }
        return data.qrText(ability);
    }

    /** Publishes a new version of a card file: replies name it with the sign of these bytes. */
    public static synchronized void publishCardFile(String fileName, byte[] bytes) {
        running().cards.publish(fileName, bytes);
    }

    /** The file host serves these bytes for a card file while replies keep the published sign. */
    public static synchronized void replaceHostedCardFile(String fileName, byte[] bytes) {
        running().cards.replaceHosted(fileName, bytes);
    }

    /** A newer version of an agreement (agrType 10116: the app's privacy statement) comes out. */
    public static synchronized void setAgreementLatestVersion(int agrType, long version) {
        running().agreements.setLatestVersion(agrType, version);
    }

    private static synchronized CloudData data() {
        return platform != null ? platform.data : CloudData.load();
    }

    private static CloudPlatform running() {
        if (platform == null) {
            throw new IllegalStateException("the cloud stand-in server is not running");
        }
        return platform;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Call call;
            try {
                call = new Call(exchange, exchange.getLocalAddress().getPort());
            } catch (IOException e) {
                exchange.close();
                return;
            }
            REQUESTS.add(new Request(call));
            try {
                synchronized (CloudStandInServer.class) {
                    route(call, platform);
                }
            } catch (CloudException e) {
                call.respondJson(e.status, e.body);
            } catch (RuntimeException e) {
                call.respondJson(500, CloudException.baseRsp("100500", "server error: " + e));
            }
        } finally {
            exchange.close();
        }
    }

    private static void route(Call call, CloudPlatform platform) throws IOException {
        String path = call.path;
        switch (path) {
            case "/user-inquiry/v1/dist-abilities/inquiry":
                post(call);
                call.respondJson(200, platform.inquiries.inquire(call));
                return;
            case "/inquiry/v1/abilitiesInquiry":
                post(call);
                call.respondJson(200, platform.inquiries.abilitiesInquiry(call));
                return;
            case "/user-ability/v1/dist-abilities/cards/query":
                post(call);
                call.respondJson(200, platform.inquiries.subscribedCards(call));
                return;
            case "/user-ability/v1/candidate-abilities/products/query":
                post(call);
                call.respondJson(200, platform.queryProductAbilities(call));
                return;
            case "/user-ability/v1/subscribed-abilities/subscribe":
                post(call);
                call.respondJson(200, platform.subscribe(call, true));
                return;
            case "/user-ability/v1/subscribed-abilities/unsubscribe":
                post(call);
                call.respondJson(200, platform.subscribe(call, false));
                return;
            case "/account-link/v1/account-links/bind":
                post(call);
                call.respondJson(200, platform.bind(call));
                return;
            case "/account-link/v1/account-links/unbind":
                post(call);
                call.respondJson(200, platform.unbind(call));
                return;
            case "/account-link/v1/login":
                if (!"GET".equals(call.method) && !"POST".equals(call.method)) {
                    throw notAllowed(call);
                }
                call.respondHtml(200, platform.loginPage(call));
                return;
            case "/minisite/cloudservice/exampletool/privacy-statement.htm":
                get(call);
                call.respond(200, "text/html;charset=UTF-8", statement(call.query.get("language")));
                return;
            case "/agreementservice/user":
                post(call);
                JsonObject rsp = platform.agreements.handle(call);
                call.respondJson(200, rsp);
                return;
            default:
                break;
        }
        if (path.startsWith("/cards/")) {
            get(call);
            byte[] bytes = platform.cards.hosted(path.substring("/cards/".length()));
            if (bytes == null) {
                throw CloudException.notFound("no card file " + path);
            }
            call.respond(200, "application/javascript;charset=UTF-8", bytes);
        } else if (path.startsWith("/pages/")) {
            // the web pages that service links and app links name
            get(call);
            String page = CloudPlatform.escape(path.substring("/pages/".length()));
            call.respondHtml(200, "<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1><p>"
                + CloudPlatform.escape(String.valueOf(call.query)) + "</p></body></html>");
        } else {
            throw CloudException.notFound("no endpoint " + call.method + " " + path);
        }
    }

    /** The statement page in the language (an unknown one: English), read from the app's assets. */
    private static byte[] statement(String language) {
        String file = STATEMENTS.getOrDefault(String.valueOf(language).toLowerCase(Locale.ROOT), STATEMENTS.get("en_us"));
        try {
            // from the project folder, where the tests and the README's commands run
            return Files.readAllBytes(Path.of("src/main/assets", file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void post(Call call) {
        if (!"POST".equals(call.method)) {
            throw notAllowed(call);
        }
    }

    private static void get(Call call) {
        if (!"GET".equals(call.method)) {
            throw notAllowed(call);
        }
    }

    private static CloudException notAllowed(Call call) {
        return CloudException.of(405, CloudException.NOT_ALLOWED, call.method + " is not allowed on " + call.path);
    }
}
