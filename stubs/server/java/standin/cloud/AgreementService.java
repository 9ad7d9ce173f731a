/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): the agreement
 * service, POST agreementservice/user with a form of nsp_svc, access_token and request (a JSON
 * text). as.user.sign records the user's answer to an agreement at its latest version, as.user.query
 * gives the records of the access token, each with whether it must be signed again.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AgreementService {
    private final CloudData data;
    /** access token -> its sign records. */
    private final Map<String, List<Record>> records = new HashMap<>();

    static final class Record {
        CloudData.Agreement agreement;
        String country;
        String language;
        boolean isAgree;
        long version;
        long signTime;
    }

    AgreementService(CloudData data) {
        this.data = data;
    }

    JsonObject handle(Call call) {
        Map<String, String> form = call.form();
        String accessToken = form.get("access_token");
        if (CloudPlatform.isBlank(accessToken)) {
            throw CloudException.agreement(401, 100401, "access_token is missing");
        }
        JsonObject request;
        try {
            JsonElement parsed = JsonParser.parseString(form.getOrDefault("request", ""));
            if (!parsed.isJsonObject()) {
                throw new JsonParseException("not an object");
            }
            request = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            throw CloudException.agreement(400, 100400, "request is not a JSON object");
        }
        String service = form.get("nsp_svc");
        if ("as.user.query".equals(service)) {
            return query(accessToken, request);
        }
        if ("as.user.sign".equals(service)) {
            return sign(accessToken, request);
        }
        throw CloudException.agreement(400, 100400, "unknown nsp_svc " + service);
    }

    private JsonObject query(String accessToken, JsonObject request) {
        long now = System.currentTimeMillis();
        JsonArray signInfo = new JsonArray();
        for (JsonObject agrInfo : objects(request, "agrInfo")) {
            CloudData.Agreement agreement = agreement(agrInfo);
            for (Record record : records.getOrDefault(accessToken, List.of())) {
                if (record.agreement != agreement || !record.country.equalsIgnoreCase(agrInfo.get("country").getAsString())) {
                    continue;
                }
                JsonObject info = new JsonObject();
                info.addProperty("agrType", agreement.agrType);
                info.addProperty("country", record.country);
                info.addProperty("branchId", agreement.branchId);
                info.addProperty("language", record.language);
                info.addProperty("isAgree", record.isAgree);
                info.addProperty("version", record.version);
                info.addProperty("latestVersion", agreement.latestVersion);
                // signed again when the answer was no or a newer version came out
                info.addProperty("needSign", !record.isAgree || record.version < agreement.latestVersion);
                info.addProperty("signTime", CloudPlatform.time(record.signTime));
                info.addProperty("queryTime", CloudPlatform.time(now));
                signInfo.add(info);
            }
        }
        JsonObject rsp = ok();
        rsp.add("signInfo", signInfo);
        return rsp;
    }

    private JsonObject sign(String accessToken, JsonObject request) {
        List<Record> signed = new ArrayList<>();
        for (JsonObject info : objects(request, "signInfo")) {
            Record record = new Record();
            record.agreement = agreement(info);
            record.country = info.get("country").getAsString();
            record.language = field(info, "language");
            record.isAgree = Boolean.parseBoolean(field(info, "isAgree"));
            record.version = record.agreement.latestVersion;
            record.signTime = System.currentTimeMillis();
            signed.add(record);
        }
        // Sign records live only in this in-memory map and are gone when the server process stops,
        // whereas the real agreement service keeps a user's sign records on its side, so later
        // queries still find them.
        List<Record> ofToken = records.computeIfAbsent(accessToken, key -> new ArrayList<>());
        for (Record record : signed) {
            // a new answer replaces the one for the same agreement, country and language
            ofToken.removeIf(old -> old.agreement == record.agreement && old.country.equalsIgnoreCase(record.country)
                && old.language.equalsIgnoreCase(record.language));
            ofToken.add(record);
        }
        return ok();
    }

    void setLatestVersion(int agrType, long version) {
        for (CloudData.Agreement agreement : data.agreements) {
            if (agreement.agrType == agrType) {
                agreement.latestVersion = version;
            }
        }
    }

    private CloudData.Agreement agreement(JsonObject info) {
        String agrType = field(info, "agrType");
        String country = field(info, "country");
        String branchId = field(info, "branchId");
        CloudData.Agreement agreement;
        try {
            agreement = data.agreement(Integer.parseInt(agrType), country, Integer.parseInt(branchId));
        } catch (NumberFormatException e) {
            throw CloudException.agreement(400, 100400, "agrType and branchId must be numbers");
        }
        if (agreement == null) {
            throw CloudException.agreement(400, 100404, "no agreement " + agrType + " for " + country + " branch " + branchId);
        }
        return agreement;
    }

    private static String field(JsonObject info, String key) {
        JsonElement value = info.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            throw CloudException.agreement(400, 100400, key + " is missing");
        }
        return value.getAsString();
    }

    private static List<JsonObject> objects(JsonObject request, String key) {
        JsonElement array = request.get(key);
        if (array == null || !array.isJsonArray()) {
            throw CloudException.agreement(400, 100400, key + " is missing");
        }
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                throw CloudException.agreement(400, 100400, key + " holds a value that is not an object");
            }
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static JsonObject ok() {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("errorCode", 0);
        rsp.addProperty("errorMessage", "success");
        return rsp;
    }
}
