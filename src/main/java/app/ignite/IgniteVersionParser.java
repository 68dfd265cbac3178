/*
 * Turns a JSON response into an IgniteVersion built from data.igniteVersion and a flag telling
 * whether data.features holds an entry whose type is GET_PROPERTY. Missing or malformed parts keep
 * the starting values. Any exception is logged, and whatever was read before it is still returned.
 */
package app.ignite;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ignite.model.IgniteVersion;
import app.logging.Logger;

public abstract class IgniteVersionParser {

    public static IgniteVersion parse(JSONObject jsonObject) {
        String versionIgnite = "";
        boolean getProperty = false;
        try {
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // optString falls back to the current value when the key is absent.
                    versionIgnite = data.optString("igniteVersion", versionIgnite);
                    if (data.has("features")) {
                        JSONArray versionFeatures = data.optJSONArray("features");
                        if (versionFeatures != null) {
                            // Scans from the end and stops at the first match; order does not
                            // change the result. Non-object entries are skipped, and the type
                            // compare ignores case.
                            for (int i = versionFeatures.length() - 1; i >= 0; i--) {
                                JSONObject feature = versionFeatures.optJSONObject(i);
                                if (feature != null && feature.has("type")) {
                                    String type = feature.optString("type", "");
                                    if ("GET_PROPERTY".equalsIgnoreCase(type)) {
                                        getProperty = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("IgniteVersionParser: exception on parse: %s", e.getMessage());
        }
        return new IgniteVersion(getProperty, versionIgnite);
    }
}
