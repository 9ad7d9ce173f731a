/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): the abilities the
 * platform holds, read from the data file standin/cloud/abilities.json (stubs/server/resources),
 * and the QR text the platform's console shows for each of them.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CloudData {
    static final String RESOURCES = "standin/cloud/";

    Map<String, Map<String, Integer>> codes;
    List<Agreement> agreements;
    List<Ability> abilities;

    static final class Agreement {
        int agrType;
        String country;
        int branchId;
        long latestVersion;
    }

    static final class App {
        String appId;
        String pkgName;
        String name;
        long versionCode;
        String versionName;
        long minPlatformVer;
    }

    static final class Slot {
        String name;
        String type;
        String size;
        boolean required;
    }

    static final class CardRef {
        /** The card file, under cards/ of the data, served at /cards/ with its sign. */
        String template;
        String templateId;
        String name;
        JsonObject parameters;
    }

    static final class Reply {
        String speech;
        List<CardRef> cards;
        /** App-link interactions (ApplinkInteractionItem fields). */
        JsonArray links;
        /** Content of a CONTENT ability (the command's templateContent). */
        JsonElement content;
        /** A multi-round intent: the reply of each round, the last one ends the session. */
        List<Reply> rounds;
    }

    static final class Intent {
        String id;
        String name;
        String label;
        List<String> triggers;
        List<Slot> slots;
        Reply reply;

        /** The app sends the intent's label, or its name when it has no label. */
        boolean isCalled(String intentName) {
            return intentName.equals(label) || intentName.equals(name);
        }

        /** Event and permanent intents are queried for a signed-in user who subscribed. */
        boolean isSubscriptionOnly() {
            return !triggers.isEmpty() && triggers.stream().allMatch(t -> "EVENT".equals(t) || "PERMANENT".equals(t));
        }

        boolean isEvent() {
            return triggers.contains("EVENT");
        }

        List<Slot> slots() {
            return slots == null ? Collections.emptyList() : slots;
        }
    }

    static final class Ability {
        String token;
        String abilityId;
        String name;
        String brief;
        /** CARD, APP or CONTENT. */
        String kind;
        App app;
        int needAuthorize;
        String accountLinkMode;
        String authorizeUrl;
        boolean forceAccountLink;
        JsonObject serviceLink;
        /** Login addresses offered while an account is not linked: quickApp, deepLink, web. */
        JsonObject accountLogin;
        List<Intent> intents;

        Intent intent(String intentName) {
            for (Intent intent : intents) {
                if (intent.isCalled(intentName)) {
                    return intent;
                }
            }
            return null;
        }
    }

    static CloudData load() {
        try (Reader reader = new InputStreamReader(open(RESOURCES + "abilities.json"), StandardCharsets.UTF_8)) {
            CloudData data = new Gson().fromJson(reader, CloudData.class);
            for (Ability ability : data.abilities) {
                for (Intent intent : ability.intents) {
                    if (intent.triggers == null) {
                        intent.triggers = new ArrayList<>();
                    }
                }
            }
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] resource(String name) {
        try (InputStream in = open(RESOURCES + name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = CloudData.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing resource " + name);
        }
        return in;
    }

    Ability byToken(String token) {
        for (Ability ability : abilities) {
            if (ability.token.equals(token)) {
                return ability;
            }
        }
        return null;
    }

    Ability byId(String abilityId) {
        for (Ability ability : abilities) {
            if (ability.abilityId.equals(abilityId)) {
                return ability;
            }
        }
        return null;
    }

    Agreement agreement(int agrType, String country, int branchId) {
        for (Agreement agreement : agreements) {
            if (agreement.agrType == agrType && agreement.country.equalsIgnoreCase(country)
                && agreement.branchId == branchId) {
                return agreement;
            }
        }
        return null;
    }

    /** Every card file that a reply names. */
    Set<String> cardFiles() {
        Set<String> files = new LinkedHashSet<>();
        for (Ability ability : abilities) {
            for (Intent intent : ability.intents) {
                List<Reply> replies = new ArrayList<>();
                replies.add(intent.reply);
                if (intent.reply.rounds != null) {
                    replies.addAll(intent.reply.rounds);
                }
                for (Reply reply : replies) {
                    if (reply.cards != null) {
                        reply.cards.forEach(card -> files.add(card.template));
                    }
                }
            }
        }
        return files;
    }

    /**
     * The QR text of an ability as the app's scan reads it (bean.qr.QrCode with its IntentBean and
     * SlotInfo list): the token, the ability's name and kind, and each intent with its trigger
     * types and slots ("name|type|size|required").
     */
    String qrText(Ability ability) {
        JsonObject qr = new JsonObject();
        qr.addProperty("token", ability.token);
        qr.addProperty("abilityName", ability.name);
        int impType = codes.get("impType").get(ability.kind);
        qr.addProperty("type", impType);
        JsonArray intents = new JsonArray();
        for (Intent intent : ability.intents) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", intent.id);
            bean.addProperty("name", intent.name);
            bean.addProperty("label", intent.label);
            bean.addProperty("impType", impType);
            JsonArray triggerTypes = new JsonArray();
            intent.triggers.forEach(trigger -> triggerTypes.add(codes.get("triggerType").get(trigger)));
            bean.add("triggerType", triggerTypes);
            JsonArray slotInfos = new JsonArray();
            for (Slot slot : intent.slots()) {
                JsonObject slotInfo = new JsonObject();
                slotInfo.addProperty("meta", slot.name + "|" + slot.type + "|" + slot.size + "|" + slot.required);
                slotInfos.add(slotInfo);
            }
            bean.add("slotInfos", slotInfos);
            intents.add(bean);
        }
        qr.add("intents", intents);
        if (ability.needAuthorize == 1) {
            // supported | forced | two-way, as the console writes it
            qr.addProperty("acctLink", "YES|" + (ability.forceAccountLink ? "YES" : "NO") + "|NO");
        }
        return qr.toString();
    }
}
