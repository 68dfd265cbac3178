/*
 * Builds a JSONObject by letting a Writable write its fields into a private JsonWriter made inside
 * toJson, so callers never construct one. Ints and longs are stored as decimal strings, which
 * JsonReader's numeric getters parse back. Nested objects and lists go through toJson recursively.
 */
package app.json;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.FileLog;

public class JsonWriter {
    private final JSONObject json = new JSONObject();

    private JsonWriter() {
    }

    private void putValue(String key, Object value) {
        try {
            // putOpt adds nothing when the key or value is null, so a null string or a failed
            // nested object leaves the key absent.
            json.putOpt(key, value);
        }
        catch (JSONException e) {
            FileLog.e(e);
        }
    }

    /**
     * Returns null for null input, or when serializeToJson throws, after logging the exception.
     */
    public static JSONObject toJson(Writable writable) {
        if (writable == null) {
            return null;
        }
        try {
            JsonWriter writer = new JsonWriter();
            writable.serializeToJson(writer);
            return writer.json;
        }
        catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    public void putBoolean(String name, boolean value) {
        putValue(name, value);
    }

    public void putInt(String name, int value) {
        // Stored as a decimal string
        putString(name, Integer.toString(value, 10));
    }

    public void putLong(String name, long value) {
        // Stored as a decimal string
        putString(name, Long.toString(value, 10));
    }

    public void putObject(String name, Writable writable) {
        putValue(name, toJson(writable));
    }

    public void putString(String name, String value) {
        putValue(name, value);
    }

    /**
     * Entries that convert to null are skipped, so the array can be shorter than the list; an
     * empty list still writes an empty array.
     */
    public void putList(String name, List<? extends Writable> list) {
        JSONArray items = new JSONArray();
        for (Writable writable : list) {
            JSONObject object = toJson(writable);
            if (object != null) {
                items.put(object);
            }
        }
        putValue(name, items);
    }

    public interface Writable {
        void serializeToJson(JsonWriter writer);
    }
}
