/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): fills the reply
 * texts of the data file from the values of one request. "{name}" takes a value, "{a|b}" the first
 * of them that is not empty, "{a:url}" URL-encodes it; a name without a value gives "".
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Template {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z0-9_|]+)(:url)?\\}");

    private Template() {
    }

    static String render(String text, Map<String, String> values) {
        if (text == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            String value = "";
            for (String name : matcher.group(1).split("\\|")) {
                String candidate = values.get(name);
                if (candidate != null && !candidate.isEmpty()) {
                    value = candidate;
                    break;
                }
            }
            if (matcher.group(2) != null) {
                value = URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** A copy of the JSON with every string in it rendered. */
    static JsonElement render(JsonElement json, Map<String, String> values) {
        if (json == null || json.isJsonNull()) {
            return json;
        }
        if (json.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), render(entry.getValue(), values));
            }
            return copy;
        }
        if (json.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : json.getAsJsonArray()) {
                copy.add(render(item, values));
            }
            return copy;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        return primitive.isString() ? new JsonPrimitive(render(primitive.getAsString(), values)) : primitive;
    }
}
