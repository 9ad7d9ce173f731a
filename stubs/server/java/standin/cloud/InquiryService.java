/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): the inquiry
 * endpoint. It finds the ability by the request's debug token and the intent by the name the app
 * sends (the intent's label, or its name), and computes the ability's reply from the request: the
 * keyword, the utterance and the slots fill the reply texts of the data file; a CARD ability gets
 * card commands that name the card file this server hosts and its sign, an APP ability app-link
 * interactions, a CONTENT ability its content; a multi-round intent answers each round of a session
 * from that round's utterance; event and permanent intents answer from the signed-in user's
 * subscription (and account link, where the ability forces one). The other version's screens ask
 * by intent id (inquiry/v1/abilitiesInquiry) and for the cards of the subscribed abilities
 * (user-ability/v1/dist-abilities/cards/query).
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class InquiryService {
    private final CloudPlatform platform;
    /** device | token | intent -> the utterances of the open session's rounds. */
    private final Map<String, List<String>> sessions = new HashMap<>();
    private int cardSequence;

    InquiryService(CloudPlatform platform) {
        this.platform = platform;
    }

    /** POST user-inquiry/v1/dist-abilities/inquiry */
    JsonObject inquire(Call call) {
        JsonObject req = call.json();
        CloudData.Ability ability = platform.abilityOfToken(CloudPlatform.str(req, "header", "debugOption", "token"),
            "header.debugOption.token");
        JsonObject inquire = req.has("inquire") && req.get("inquire").isJsonObject()
            ? req.getAsJsonObject("inquire") : null;
        JsonObject intentReq = first(inquire, "intents");
        if (intentReq == null) {
            throw CloudException.badRequest("inquire.intents is missing");
        }
        JsonObject intentAbility = first(intentReq, "intentAbilities");
        String intentName = intentAbility == null ? null : CloudPlatform.str(intentAbility, "intentName");
        if (CloudPlatform.isBlank(intentName)) {
            throw CloudException.badRequest("inquire.intents[0].intentAbilities[0].intentName is missing");
        }
        CloudData.Intent intent = ability.intent(intentName);
        if (intent == null) {
            throw CloudException.notFound(ability.name + " has no intent " + intentName);
        }

        Map<String, String> values = requestValues(call, req, intentReq, intentAbility, ability, intent);
        String intentSn = CloudPlatform.str(intentReq, "intentSN");
        JsonObject reply = reply(call, req, ability, intent, values);

        JsonObject resultIntent = new JsonObject();
        resultIntent.addProperty("intentSn", intentSn != null ? intentSn : CloudPlatform.str(intentReq, "intentSn"));
        resultIntent.addProperty("intentCategoryId", intent.id);
        JsonArray abilities = new JsonArray();
        abilities.add(reply);
        resultIntent.add("abilities", abilities);
        JsonArray resultIntents = new JsonArray();
        resultIntents.add(resultIntent);

        JsonObject rsp = CloudException.baseRsp("0", "success");
        rsp.addProperty("version", "1.0");
        rsp.add("resultIntents", resultIntents);
        return rsp;
    }

    private JsonObject reply(Call call, JsonObject req, CloudData.Ability ability, CloudData.Intent intent,
                             Map<String, String> values) {
        JsonObject reply = new JsonObject();
        reply.addProperty("abilityId", ability.abilityId);
        JsonObject detail = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("abilityId", ability.abilityId);
        info.addProperty("name", ability.name);
        info.addProperty("appId", ability.app.appId);
        detail.add("ability", info);
        detail.add("relateApp", CloudPlatform.relateApp(ability));
        reply.add("ability", detail);

        if (intent.isSubscriptionOnly()) {
            String uid = CloudPlatform.requireAccount(call);
            CloudPlatform.Subscription subscription = platform.subscription(uid, ability.abilityId);
            if (subscription == null) {
                return error(reply, "200002", ability.name + " is not subscribed by this account");
            }
            String openId = platform.openIdOf(uid, ability);
            boolean linked = platform.isLinked(ability, openId);
            if (ability.forceAccountLink && intent.isEvent() && !linked) {
                reply.addProperty("forceAccountLink", "true");
                JsonObject status = new JsonObject();
                status.addProperty("accountLinkStatus", "UNLINKED");
                reply.add("accountLinkInfo", status);
                if (openId != null) {
                    JsonObject authUrl = new JsonObject();
                    authUrl.add("accountLinkAuthUrl", platform.loginAddresses(call, ability, openId).get("webUrl"));
                    reply.add("accountLinkAuthUrl", authUrl);
                }
                return error(reply, "200003", "link your " + ability.name + " account first");
            }
            subscription.events++;
            values.put("eventNo", String.valueOf(subscription.events));
            values.put("subscribedAt", CloudPlatform.time(subscription.since));
            values.put("linked", linked ? "yes" : "no");
            values.put("openId", linked ? openId : "");
        }
        for (CloudData.Slot slot : intent.slots()) {
            if (slot.required && CloudPlatform.isBlank(values.get(slot.name))) {
                return error(reply, "200001", "the slot " + slot.name + " of " + intent.label + " is required");
            }
        }

        CloudData.Reply def = intent.reply;
        boolean endSession = true;
        if (def.rounds != null && !def.rounds.isEmpty()) {
            int round = nextRound(req, ability, intent, values);
            def = def.rounds.get(Math.min(round, def.rounds.size()) - 1);
            endSession = round >= intent.reply.rounds.size();
            if (endSession) {
                sessions.remove(sessionKey(req, ability, intent));
            }
        }
        JsonObject speech = new JsonObject();
        speech.addProperty("type", "text");
        speech.addProperty("text", Template.render(def.speech, values));
        reply.add("speech", speech);
        reply.addProperty("isEndSession", endSession);
        reply.add("commands", commands(call, ability, intent, def, values));
        return reply;
    }

    /**
     * The round of a multi-round intent: a new session starts at round 1, a request that goes on
     * with the open session (session.isNew false) is its next round. Each round's utterance is
     * kept as round1, round2 ..., the one before as previous.
     */
    private int nextRound(JsonObject req, CloudData.Ability ability, CloudData.Intent intent, Map<String, String> values) {
        JsonObject session = req.has("session") && req.get("session").isJsonObject() ? req.getAsJsonObject("session") : null;
        boolean isNew = session == null || isNew(session);
        String key = sessionKey(req, ability, intent);
        List<String> rounds = isNew ? null : sessions.get(key);
        if (rounds == null) {
            rounds = new ArrayList<>();
            sessions.put(key, rounds);
        }
        String utterance = values.getOrDefault("utterance", "");
        rounds.add(utterance.isEmpty() ? values.getOrDefault("query", "") : utterance);
        for (int i = 0; i < rounds.size(); i++) {
            values.put("round" + (i + 1), rounds.get(i));
        }
        values.put("previous", rounds.size() > 1 ? rounds.get(rounds.size() - 2) : "");
        values.put("round", String.valueOf(rounds.size()));
        return rounds.size();
    }

    private static boolean isNew(JsonObject session) {
        // Gson writes the field isNew, a bean writer the property new
        JsonElement isNew = session.has("isNew") ? session.get("isNew") : session.get("new");
        return isNew == null || isNew.isJsonNull() || isNew.getAsBoolean();
    }

    private static String sessionKey(JsonObject req, CloudData.Ability ability, CloudData.Intent intent) {
        return CloudPlatform.str(req, "endpoint", "device", "deviceId") + "|" + ability.token + "|" + intent.name;
    }

    private JsonArray commands(Call call, CloudData.Ability ability, CloudData.Intent intent, CloudData.Reply def,
                               Map<String, String> values) {
        JsonArray commands = new JsonArray();
        JsonElement content = def.content == null ? null : Template.render(def.content, values);
        if (def.cards != null) {
            for (CloudData.CardRef ref : def.cards) {
                JsonObject body = new JsonObject();
                body.add("card", queryCard(call, ability, intent, ref, values));
                if (content != null) {
                    body.addProperty("templateType", "json");
                    body.add("templateContent", content);
                }
                commands.add(command("Card", body));
            }
        } else if (content != null) {
            JsonObject body = new JsonObject();
            body.addProperty("templateType", "json");
            body.add("templateContent", content);
            commands.add(command("Content", body));
        }
        if (def.links != null) {
            JsonObject body = new JsonObject();
            body.add("interaction", Template.render(def.links, values));
            commands.add(command("AppLink", body));
        }
        return commands;
    }

    /** A card of a reply (QueryCard): the card file this server hosts, its sign, the filled parameters. */
    private JsonObject queryCard(Call call, CloudData.Ability ability, CloudData.Intent intent, CloudData.CardRef ref,
                                 Map<String, String> values) {
        JsonObject card = new JsonObject();
        String cardId = ref.templateId + "-" + (++cardSequence);
        card.addProperty("cardId", cardId);
        card.addProperty("id", cardId);
        card.addProperty("name", ref.name);
        card.addProperty("templateId", ref.templateId);
        card.addProperty("url", call.base + "/cards/" + ref.template);
        card.addProperty("cardTemplateIntegritySign", platform.cards.sign(ref.template));
        card.addProperty("minPlatformVer", ability.app.minPlatformVer);
        card.addProperty("appPkgName", ability.app.pkgName);
        card.addProperty("triggerReason", intent.name);
        // the card's parameters travel as a JSON text
        card.addProperty("parameters", parameters(ref, values));
        return card;
    }

    private static String parameters(CloudData.CardRef ref, Map<String, String> values) {
        return Template.render(ref.parameters == null ? new JsonObject() : ref.parameters, values).toString();
    }

    /**
     * POST inquiry/v1/abilitiesInquiry (the other version's screens): the intent by its id
     * (intentCatId) and the keyword (keyWord), answered with the ability's cards or app links.
     */
    JsonObject abilitiesInquiry(Call call) {
        JsonObject req = call.json();
        CloudData.Ability ability = platform.abilityOfToken(CloudPlatform.str(req, "debugOption", "token"),
            "debugOption.token");
        JsonObject intentReq = first(req, "intentList");
        String intentId = intentReq == null ? null : CloudPlatform.str(intentReq, "intentCatId");
        if (CloudPlatform.isBlank(intentId)) {
            throw CloudException.badRequest("intentList[0].intentCatId is missing");
        }
        CloudData.Intent intent = null;
        for (CloudData.Intent candidate : ability.intents) {
            if (candidate.id.equals(intentId)) {
                intent = candidate;
            }
        }
        if (intent == null) {
            throw CloudException.notFound(ability.name + " has no intent " + intentId);
        }
        if (intent.isSubscriptionOnly()) {
            CloudPlatform.requireAccount(call);
        }
        Map<String, String> values = new HashMap<>();
        values.put("base", call.base);
        values.put("token", ability.token);
        values.put("today", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        String keyword = CloudPlatform.str(intentReq, "keyWord");
        values.put("keyword", keyword == null ? "" : keyword);
        values.put("query", values.get("keyword"));

        CloudData.Reply def = intent.reply.rounds != null ? intent.reply.rounds.get(0) : intent.reply;
        JsonObject detail = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("abilityId", ability.abilityId);
        info.addProperty("name", ability.name);
        detail.add("ability", info);
        detail.add("relateApp", CloudPlatform.relateApp(ability));
        detail.addProperty("impType", String.valueOf(platform.data.codes.get("impType").get(ability.kind)));
        JsonArray cards = new JsonArray();
        if (def.cards != null) {
            for (CloudData.CardRef ref : def.cards) {
                cards.add(queryCard(call, ability, intent, ref, values));
            }
        }
        detail.add("cardList", cards);
        if (def.links != null) {
            JsonArray appLinks = new JsonArray();
            for (JsonElement link : Template.render(def.links, values).getAsJsonArray()) {
                JsonObject item = link.getAsJsonObject();
                JsonObject appLink = new JsonObject();
                appLink.addProperty("appLinkType", item.get("appLinkType").getAsInt());
                appLink.add("appPackage", item.get("appPackage"));
                appLink.add("appName", item.get("appName"));
                appLink.add("displayName", item.get("appName"));
                appLink.add("deeplinkUrl", item.get("linkUrl"));
                appLink.add("miniVersion", item.get("miniVersion"));
                appLinks.add(appLink);
            }
            detail.add("appLinkList", appLinks);
        }
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject intentRsp = new JsonObject();
        intentRsp.add("id", intentReq.get("id"));
        intentRsp.addProperty("intentCatId", intent.id);
        intentRsp.addProperty("intentCatName", intent.label);
        intentRsp.add("abilityDetailList", details);
        intentRsp.add("relateAbilityList", new JsonArray());
        JsonArray intentList = new JsonArray();
        intentList.add(intentRsp);
        JsonObject rsp = CloudException.baseRsp("0", "success");
        rsp.add("intentList", intentList);
        return rsp;
    }

    /**
     * POST user-ability/v1/dist-abilities/cards/query (the other version's event screen): the
     * cards that the signed-in user's subscribed abilities deliver, one per card of each event or
     * permanent intent.
     */
    JsonObject subscribedCards(Call call) {
        String uid = CloudPlatform.requireAccount(call);
        call.json();
        JsonArray cardList = new JsonArray();
        for (CloudData.Ability ability : platform.data.abilities) {
            CloudPlatform.Subscription subscription = platform.subscription(uid, ability.abilityId);
            if (subscription == null) {
                continue;
            }
            for (CloudData.Intent intent : ability.intents) {
                if (!intent.isSubscriptionOnly() || intent.reply.cards == null) {
                    continue;
                }
                subscription.events++;
                Map<String, String> values = new HashMap<>();
                values.put("base", call.base);
                values.put("token", ability.token);
                values.put("today", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
                values.put("eventNo", String.valueOf(subscription.events));
                values.put("subscribedAt", CloudPlatform.time(subscription.since));
                String openId = platform.openIdOf(uid, ability);
                boolean linked = platform.isLinked(ability, openId);
                values.put("linked", linked ? "yes" : "no");
                values.put("openId", linked ? openId : "");
                for (CloudData.CardRef ref : intent.reply.cards) {
                    JsonObject card = new JsonObject();
                    card.addProperty("cardInstanceId", ref.templateId + "-" + (++cardSequence));
                    card.addProperty("appId", ability.app.appId);
                    card.addProperty("appPkgName", ability.app.pkgName);
                    card.addProperty("appName", ability.app.name);
                    card.addProperty("appVersionCode", ability.app.versionCode);
                    card.addProperty("appVersionName", ability.app.versionName);
                    card.addProperty("appMinPlatformVer", ability.app.minPlatformVer);
                    card.addProperty("abilityId", ability.abilityId);
                    card.addProperty("abilityName", ability.name);
                    card.addProperty("cardTemplateId", ref.templateId);
                    card.addProperty("cardTemplateUrl", call.base + "/cards/" + ref.template);
                    card.addProperty("cardTemplateIntegritySign", platform.cards.sign(ref.template));
                    card.addProperty("parameters", parameters(ref, values));
                    card.addProperty("triggerReason", intent.name);
                    cardList.add(card);
                }
            }
        }
        JsonObject rsp = CloudException.baseRsp("0", "success");
        rsp.add("cardList", cardList);
        return rsp;
    }

    private static JsonObject command(String name, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("namespace", "Render");
        head.addProperty("name", name);
        JsonObject command = new JsonObject();
        command.add("head", head);
        command.add("body", body);
        return command;
    }

    private static JsonObject error(JsonObject reply, String code, String message) {
        JsonObject errorInfo = new JsonObject();
        errorInfo.addProperty("errorCode", code);
        errorInfo.addProperty("errorMessage", message);
        reply.add("errorInfo", errorInfo);
        reply.add("commands", new JsonArray());
        reply.addProperty("isEndSession", true);
        return reply;
    }

    /** The values the reply texts are filled from. */
    private static Map<String, String> requestValues(Call call, JsonObject req, JsonObject intentReq,
                                                     JsonObject intentAbility, CloudData.Ability ability,
                                                     CloudData.Intent intent) {
        Map<String, String> values = new HashMap<>();
        values.put("base", call.base);
        values.put("token", ability.token);
        values.put("today", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        String keyword = CloudPlatform.str(intentReq, "keyword");
        String utterance = CloudPlatform.str(req, "inquire", "utterance", "original");
        values.put("keyword", keyword == null ? "" : keyword);
        values.put("utterance", utterance == null ? "" : utterance);
        String firstSlot = "";
        JsonElement slots = intentAbility.get("slots");
        if (slots != null && slots.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : slots.getAsJsonObject().entrySet()) {
                String value = slotValue(entry.getValue());
                if (value == null) {
                    continue;
                }
                if (isImage(intent, entry.getKey(), value)) {
                    value = describeImage(value);
                }
                values.put(entry.getKey(), value);
                if (firstSlot.isEmpty()) {
                    firstSlot = value;
                }
            }
        }
        values.put("query", !values.get("keyword").isEmpty() ? values.get("keyword")
            : !values.get("utterance").isEmpty() ? values.get("utterance") : firstSlot);
        return values;
    }

    private static String slotValue(JsonElement slot) {
        if (!slot.isJsonObject()) {
            return null;
        }
        JsonObject value = first(slot.getAsJsonObject(), "values");
        if (value == null) {
            return null;
        }
        String real = CloudPlatform.str(value, "real");
        return real != null ? real : CloudPlatform.str(value, "origin");
    }

    /** An image slot of the intent, or a value too long for a text that is base64. */
    private static boolean isImage(CloudData.Intent intent, String name, String value) {
        for (CloudData.Slot slot : intent.slots()) {
            if (slot.name.equals(name)) {
                return "image".equals(slot.type);
            }
        }
        return value.length() > 256 && decode(value) != null;
    }

    private static String describeImage(String base64) {
        byte[] bytes = decode(base64);
        return bytes == null ? "an unreadable image"
            : "an image of " + bytes.length + " bytes (" + CardFiles.sha256Hex(bytes).substring(0, 12) + ")";
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject first(JsonObject json, String arrayKey) {
        if (json == null) {
            return null;
        }
        JsonElement array = json.get(arrayKey);
        if (array == null || !array.isJsonArray() || array.getAsJsonArray().isEmpty()) {
            return null;
        }
        JsonElement first = array.getAsJsonArray().get(0);
        return first.isJsonObject() ? first.getAsJsonObject() : null;
    }
}
