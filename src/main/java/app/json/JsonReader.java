/*
 * Wraps a JSONObject and reads typed fields leniently. Each getter looks up its key with opt and
 * converts booleans, numbers and numeric strings, returning the caller's default when the key is
 * missing, holds another type or fails to parse. Nested objects and arrays of objects go to a
 * caller-supplied callback that builds a Readable from a child reader; callback exceptions are
 * logged and yield null, and lists drop those nulls.
 */
package app.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.Utilities;

public class JsonReader {
    private final JSONObject json;

    public JsonReader(JSONObject json) {
        this.json = json;
    }

    /**
     * Any exception thrown by the callback is logged and turned into null.
     */
    private static Readable readObject(JsonReader reader, Utilities.CallbackReturn<JsonReader, Readable> cr) {
        try {
            return cr.run(reader);
        }
        catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    private boolean toBoolean(Object object, boolean defValue) {
        try {
            if (object instanceof Boolean) {
                return (Boolean) object;
            }
            else if (object instanceof String) {
                // parseBoolean gives true only for "true" in any case; any other string yields
                // false, not defValue.
                return Boolean.parseBoolean((String) object);
            }
        }
        catch (Exception e) {
            FileLog.e(e);
        }
        return defValue;
    }

    private int toInt(Object object, int defValue) {
        try {
            if (object instanceof Number) {
                // Numbers are truncated and narrowed: 3.9 gives 3, and a long outside int range
                // wraps.
                return ((Number) object).intValue();
            }
            else if (object instanceof String) {
                // Decimal integers only; "12" gives 12, while "1.5" throws, is logged and returns
                // defValue.
                return Integer.parseInt((String) object, 10);
            }
        }
        catch (Exception e) {
            FileLog.e(e);
        }
        return defValue;
    }

    private long toLong(Object object, long defValue) {
        try {
            if (object instanceof Number) {
                return ((Number) object).longValue();
            }
            else if (object instanceof String) {
                return Long.parseLong((String) object, 10);
            }
        }
        catch (Exception e) {
            FileLog.e(e);
        }
        return defValue;
    }

    /**
     * Only actual strings are returned; a number under the key gives defValue.
     */
    private String toText(Object object, String defValue) {
        return (object instanceof String ? (String) object : defValue);
    }

    public boolean getBoolean(String name, boolean defValue) {
        return toBoolean(json.opt(name), defValue);
    }

    public int getInt(String name, int defValue) {
        return toInt(json.opt(name), defValue);
    }

    /**
     * The default is an int, widened to long.
     */
    public long getLong(String name, int defValue) {
        return toLong(json.opt(name), defValue);
    }

    public Readable getObject(String name, Utilities.CallbackReturn<JsonReader, Readable> cr) {
        JSONObject object = json.optJSONObject(name);
        if (object != null) {
            return readObject(new JsonReader(object), cr);
        }
        return null;
    }

    public String getString(String name) {
        return getStringOr(name, null);
    }

    public String getStringOr(String name, String defValue) {
        return toText(json.opt(name), defValue);
    }

    /**
     * A missing or non-array key gives an empty list. An element that is not an object makes
     * getJSONObject throw; it is logged and skipped.
     */
    public ArrayList getObjectList(String name, Utilities.CallbackReturn<JsonReader, Readable> cr) {
        ArrayList list = new ArrayList<>();
        JSONArray items = json.optJSONArray(name);
        if (items == null) {
            return list;
        }
        int length = items.length();
        for (int index = 0; index < length; ++index) {
            try {
                JSONObject object = items.getJSONObject(index);
                Readable readable = readObject(new JsonReader(object), cr);
                if (readable != null) {
                    list.add(readable);
                }
            }
            catch (JSONException e) {
                FileLog.e(e);
            }
        }
        return list;
    }

    public interface Readable {
        void deserializeFromJson(JsonReader reader);
    }
}
