/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): what the platform
 * keeps for its users (subscriptions per uid, account links per open id and ability) and the
 * endpoints that read and change it: the candidate abilities of a token, subscribe and unsubscribe,
 * account-link bind and unbind, and the login page of an ability whose account is not linked yet.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class CloudPlatform {
    final CloudData data;
    final CardFiles cards;
    final InquiryService inquiries;
    final AgreementService agreements;

    /** uid -> abilityId -> subscription. */
    private final Map<String, Map<String, Subscription>> subscriptions = new HashMap<>();
    /** abilityId -> openId -> linked account. */
    private final Map<String, Map<String, Link>> links = new HashMap<>();
    /** uid -> abilityId -> the open id the user's account has for the ability's app. */
    private final Map<String, Map<String, String>> openIds = new HashMap<>();

    static final class Subscription {
        final long since = System.currentTimeMillis();
        /** Events delivered to the user since subscribing. */
        int events;
    }

    static final class Link {
        final String accessToken;

        Link(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    CloudPlatform(CloudData data) {
        this.data = data;
        this.cards = new CardFiles(data);
        this.inquiries = new InquiryService(this);
        this.agreements = new AgreementService(data);
    }

    // ---- account headers -------------------------------------------------------------------

    /** The signed-in uid of the x-uid and Authorization headers; without them the request is refused. */
    static String requireAccount(Call call) {
        // The two headers are only checked for being present. Unlike the real platform, the access
        // token is not verified and is not matched against the uid, so any non-blank pair passes
        // as a signed-in account.
        String uid = call.header("x-uid");
        String authorization = call.header("Authorization");
        String accessToken = authorization == null ? null : authorization.replaceFirst("^Bearer\\s*", "");
        if (isBlank(uid) || isBlank(accessToken)) {
            throw CloudException.noAccount("the x-uid and Authorization headers of a signed-in account are required");
        }
        return uid;
    }

    /** Empty, or the text a client sends for an unset value. */
    static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value.trim());
    }

    // ---- user abilities --------------------------------------------------------------------

    /** POST user-ability/v1/candidate-abilities/products/query */
    JsonObject queryProductAbilities(Call call) {
        String uid = requireAccount(call);
        JsonObject req = call.json();
        CloudData.Ability ability = abilityOfToken(str(req, "debugOption", "token"), "debugOption.token");
        int offset = num(req, "offset", 0);
        int limit = num(req, "limit", 100);
        JsonArray list = new JsonArray();
        // a token is the debug token of one ability
        if (offset == 0 && limit > 0) {
            list.add(candidateDetail(call, uid, ability));
        }
        JsonObject rsp = CloudException.baseRsp("0", "success");
        rsp.addProperty("total", 1);
        rsp.addProperty("queryTime", time(System.currentTimeMillis()));
        rsp.add("candidateAbilityDetailList", list);
        return rsp;
    }

    private JsonObject candidateDetail(Call call, String uid, CloudData.Ability ability) {
        JsonObject candidate = new JsonObject();
        candidate.addProperty("abilityId", ability.abilityId);
        candidate.addProperty("appId", ability.app.appId);
        candidate.addProperty("name", ability.name);
        candidate.addProperty("brief", ability.brief);
        candidate.addProperty("needAuthorize", ability.needAuthorize);
        candidate.addProperty("accountLinkMode", ability.accountLinkMode);
        candidate.addProperty("authorizeUrl", ability.authorizeUrl);
        if (ability.serviceLink != null) {
            Map<String, String> values = new HashMap<>();
            values.put("base", call.base);
            // the service link travels as a JSON text
            candidate.addProperty("serviceLink", Template.render(ability.serviceLink, values).toString());
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("isSubscribed", subscription(uid, ability.abilityId) != null ? 1 : 0);
        subscription.addProperty("isAuthorized", isLinked(ability, openIdOf(uid, ability)) ? 1 : 0);

        JsonObject detail = new JsonObject();
        detail.add("ability", candidate);
        detail.add("relateApp", relateApp(ability));
        detail.add("subscription", subscription);
        detail.addProperty("isDefaultSubscribe", 0);
        for (CloudData.Intent intent : ability.intents) {
            if (intent.isSubscriptionOnly()) {
                detail.addProperty("defaultIntentCategoryId", intent.id);
                break;
            }
        }
        return detail;
    }

    static JsonObject relateApp(CloudData.Ability ability) {
        JsonObject app = new JsonObject();
        app.addProperty("appId", ability.app.appId);
        app.addProperty("pkgName", ability.app.pkgName);
        app.addProperty("name", ability.app.name);
        app.addProperty("versionCode", ability.app.versionCode);
        app.addProperty("versionName", ability.app.versionName);
        app.addProperty("minPlatformVer", ability.app.minPlatformVer);
        return app;
    }

    /** POST user-ability/v1/subscribed-abilities/subscribe and .../unsubscribe */
    JsonObject subscribe(Call call, boolean subscribe) {
        String uid = requireAccount(call);
        JsonObject req = call.json();
        String abilityId = str(req, "abilityId");
        if (isBlank(abilityId)) {
            throw CloudException.badRequest("abilityId is missing");
        }
        CloudData.Ability ability = data.byId(abilityId);
        if (ability == null) {
            throw CloudException.notFound("no ability " + abilityId);
        }
        Map<String, Subscription> ofUser = subscriptions.computeIfAbsent(uid, key -> new HashMap<>());
        if (subscribe) {
            ofUser.putIfAbsent(abilityId, new Subscription());
        } else {
            ofUser.remove(abilityId);
        }
        JsonObject rsp = CloudException.baseRsp("0", "success");
        rsp.addProperty("abilityId", abilityId);
        rsp.addProperty("isSubscribed", subscribe ? 1 : 0);
        return rsp;
    }

    Subscription subscription(String uid, String abilityId) {
        Map<String, Subscription> ofUser = subscriptions.get(uid);
        return ofUser == null ? null : ofUser.get(abilityId);
    }

    // ---- account links ---------------------------------------------------------------------

    /** POST account-link/v1/account-links/bind */
    JsonObject bind(Call call) {
        String uid = requireAccount(call);
        JsonObject req = call.json();
        CloudData.Ability ability = linkedAbility(req);
        String openId = requireOpenId(req);
        openIds.computeIfAbsent(uid, key -> new HashMap<>()).put(ability.abilityId, openId);

        JsonObject rsp = CloudException.baseRsp("0", "success");
        JsonObject authorization = new JsonObject();
        JsonObject linkInfo = new JsonObject();
        Link link = link(ability, openId);
        if (link != null) {
            authorization.addProperty("authorized", 1);
            linkInfo.addProperty("accountLinkStatus", "LINKED");
            linkInfo.addProperty("accessToken", link.accessToken);
        } else {
            authorization.addProperty("authorized", 0);
            linkInfo.addProperty("accountLinkStatus", "UNLINKED");
            JsonObject loginAddr = loginAddresses(call, ability, openId);
            rsp.add("accountLoginAddr", loginAddr);
            if (loginAddr.has("webUrl")) {
                rsp.add("accountLinkAuthUrl", loginAddr.get("webUrl"));
            }
        }
        rsp.add("userAuthorization", authorization);
        rsp.add("accountLinkInfo", linkInfo);
        return rsp;
    }

    /** POST account-link/v1/account-links/unbind */
    JsonObject unbind(Call call) {
        requireAccount(call);
        JsonObject req = call.json();
        CloudData.Ability ability = linkedAbility(req);
        String openId = requireOpenId(req);
        Map<String, Link> ofAbility = links.get(ability.abilityId);
        if (ofAbility == null || ofAbility.remove(openId) == null) {
            return CloudException.baseRsp("100409", "the account " + openId + " is not linked to " + ability.name);
        }
        return CloudException.baseRsp("0", "success");
    }

    /** The ability's login addresses for an open id; the web one is this server's login page. */
    JsonObject loginAddresses(Call call, CloudData.Ability ability, String openId) {
        Map<String, String> values = new HashMap<>();
        values.put("base", call.base);
        values.put("openId", openId);
        values.put("token", ability.token);
        JsonObject login = ability.accountLogin == null ? new JsonObject() : ability.accountLogin;
        JsonObject addr = new JsonObject();
        for (String way : new String[] {"quickApp", "deepLink"}) {
            if (login.has(way)) {
                addr.add(way, Template.render(login.get(way), values));
            }
        }
        if (login.has("web") && login.get("web").getAsBoolean()) {
            addr.addProperty("webUrl", Template.render("{base}/account-link/v1/login?token={token:url}&openId={openId:url}", values));
        }
        return addr;
    }

    /**
     * GET and POST account-link/v1/login: the login page of the ability's service. GET shows the
     * form; POST is the user signing in there, which links the open id's account to the ability.
     */
    String loginPage(Call call) {
        CloudData.Ability ability = abilityOfToken(call.query.get("token"), "token");
        String openId = call.query.get("openId");
        if (isBlank(openId)) {
            throw CloudException.badRequest("openId is missing");
        }
        String title = escape(ability.name);
        if ("POST".equals(call.method)) {
            // Any POST links the open id at once. No user name or password is read from the
            // request, whereas a real sign-in page checks the user's credentials before linking an
            // account.
            links.computeIfAbsent(ability.abilityId, key -> new HashMap<>())
                .computeIfAbsent(openId, key -> new Link(CardFiles.sha256Hex(ability.abilityId + "|" + key + "|"
                    + System.nanoTime()).substring(0, 32)));
            return "<html><head><title>" + title + "</title></head><body><p>Your " + title
                + " account is linked.</p></body></html>";
        }
        boolean linked = link(ability, openId) != null;
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
            + (linked ? "<p>Your account is linked.</p>"
                : "<form method=\"post\"><input type=\"submit\" value=\"Sign in and link\"/></form>")
            + "</body></html>";
    }

    Link link(CloudData.Ability ability, String openId) {
        Map<String, Link> ofAbility = links.get(ability.abilityId);
        return openId == null || ofAbility == null ? null : ofAbility.get(openId);
    }

    boolean isLinked(CloudData.Ability ability, String openId) {
        return link(ability, openId) != null;
    }

    /** The open id the user's account was bound with for this ability, if it ever was. */
    String openIdOf(String uid, CloudData.Ability ability) {
        Map<String, String> ofUser = openIds.get(uid);
        return ofUser == null ? null : ofUser.get(ability.abilityId);
    }

    private CloudData.Ability linkedAbility(JsonObject req) {
        String abilityId = str(req, "abilityId");
        CloudData.Ability ability;
        if (!isBlank(abilityId)) {
            ability = data.byId(abilityId);
            if (ability == null) {
                throw CloudException.notFound("no ability " + abilityId);
            }
        } else {
            ability = abilityOfToken(str(req, "debugOption", "token"), "abilityId or debugOption.token");
        }
        if (ability.needAuthorize != 1) {
            throw CloudException.badRequest(ability.name + " does not link accounts");
        }
        return ability;
    }

    private static String requireOpenId(JsonObject req) {
        String openId = str(req, "cardAbilityUser", "openId");
        if (isBlank(openId)) {
            throw CloudException.badRequest("cardAbilityUser.openId is missing");
        }
        return openId;
    }

    // ---- common ----------------------------------------------------------------------------

    CloudData.Ability abilityOfToken(String token, String field) {
        if (isBlank(token)) {
            throw CloudException.badRequest(field + " is missing");
        }
        CloudData.Ability ability = data.byToken(token);
        if (ability == null) {
            throw CloudException.notFound("unknown token " + token);
        }
        return ability;
    }

    /** A string at a path of nested objects, or null. */
    static String str(JsonObject json, String... path) {
        JsonElement element = json;
        for (String key : path) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
        }
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    static int num(JsonObject json, String key, int fallback) {
        JsonElement element = json.get(key);
        try {
            return element == null || element.isJsonNull() ? fallback : element.getAsInt();
        } catch (NumberFormatException | UnsupportedOperationException e) {
            throw CloudException.badRequest(key + " is not a number");
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
