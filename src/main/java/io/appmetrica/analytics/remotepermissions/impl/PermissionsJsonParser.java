/*
 * Turns remote configuration JSON into the permission proto. It reads permissions.list and keeps
 * the names of entries marked enabled, in list order, encoded as bytes in the default charset.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import android.text.TextUtils;

import io.appmetrica.analytics.coreapi.internal.data.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import text.TextCharsets;

public final class PermissionsJsonParser implements JsonParser<JSONObject, PermissionsProto> {

    @NotNull
    @Override
    public PermissionsProto parse(@NotNull JSONObject json) {
        // Byte arrays compare by identity, so repeated names stay as separate entries here; they
        // merge only when decoded back into a String set.
        Set<byte[]> permissions = new LinkedHashSet<>();
        JSONObject permissionsJsonObject = json.optJSONObject("permissions");
        if (permissionsJsonObject != null) {
            JSONArray permissionsJsonArray = permissionsJsonObject.optJSONArray("list");
            if (permissionsJsonArray != null) {
                for (int i = 0, length = permissionsJsonArray.length(); i < length; i++) {
                    JSONObject permissionObject = permissionsJsonArray.optJSONObject(i);
                    // optBoolean gives false when enabled is missing or not boolean-like, and
                    // optString gives an empty string for a missing name, so such entries are
                    // skipped. Example: entries {name a, enabled true} and {name b} yield only a.
                    if (permissionObject != null
                        && permissionObject.optBoolean("enabled")
                    ) {
                        String nameString = permissionObject.optString("name");
                        if (!TextUtils.isEmpty(nameString)) {
                            permissions.add(nameString.getBytes(TextCharsets.DEFAULT_CHARSET));
                        }
                    }
                }
            }
        }
        PermissionsProto permissionsProto = new PermissionsProto();
        // Missing objects or lists leave the set empty, which gives a zero-length array rather
        // than null.
        permissionsProto.permissions = permissions.toArray(new byte[0][]);
        return permissionsProto;
    }

    @Nullable
    @Override
    public PermissionsProto parseOrNull(@NotNull JSONObject json) {
        return (PermissionsProto) JsonParser.DefaultImpls.parseOrNull(this, json);
    }
}
