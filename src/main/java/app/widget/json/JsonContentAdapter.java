package app.widget.json;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.HagLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a JSON text as a list of lines, one row per member or element, each level indented by
 * AbilityUtils.indent. A text that is not JSON is shown line by line as it is. Callers call
 * notifyDataSetChanged after setJsonText or clearJson.
 */
public class JsonContentAdapter extends RecyclerView.Adapter<JsonContentAdapter.LineHolder> {
    private static final String TAG = "JsonContentAdapter";

    private final List<String> lines = new ArrayList<>();

    /**
     * Replaces the lines with those of the given JSON text.
     *
     * @param json JSON text; empty clears the list
     */
    public void setJsonText(String json) {
        lines.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                addLines(null, value, 0, true);
                return;
            }
        } catch (JSONException e) {
            HagLogger.logWarn(TAG, "the text is not json");
        }
        for (String line : json.split("\n")) {
            lines.add(line);
        }
    }

    /**
     * Removes every line.
     */
    public void clearJson() {
        lines.clear();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView lineView = new TextView(parent.getContext());
        lineView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lineView.setTypeface(Typeface.MONOSPACE);
        lineView.setTextIsSelectable(true);
        return new LineHolder(lineView);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        holder.lineView.setText(lines.get(position));
    }

    /**
     * Adds the lines of one value: an object or array opens a line, its members follow one level
     * deeper, and a closing line ends it; a member that is not the last is followed by a comma.
     */
    private void addLines(String key, Object value, int depth, boolean isLast) {
        String prefix = AbilityUtils.indent(depth) + (key == null ? "" : JSONObject.quote(key) + ": ");
        String end = isLast ? "" : ",";
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.length() == 0) {
                lines.add(prefix + "{}" + end);
                return;
            }
            lines.add(prefix + "{");
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                addLines(name, object.opt(name), depth + 1, !keys.hasNext());
            }
            lines.add(AbilityUtils.indent(depth) + "}" + end);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            if (array.length() == 0) {
                lines.add(prefix + "[]" + end);
                return;
            }
            lines.add(prefix + "[");
            for (int i = 0; i < array.length(); i++) {
                addLines(null, array.opt(i), depth + 1, i == array.length() - 1);
            }
            lines.add(AbilityUtils.indent(depth) + "]" + end);
        } else if (value instanceof String) {
            lines.add(prefix + JSONObject.quote((String) value) + end);
        } else {
            lines.add(prefix + value + end);
        }
    }

    /**
     * One line of the JSON.
     */
    public static class LineHolder extends RecyclerView.ViewHolder {
        public final TextView lineView;

        public LineHolder(@NonNull TextView itemView) {
            super(itemView);
            lineView = itemView;
        }
    }
}
