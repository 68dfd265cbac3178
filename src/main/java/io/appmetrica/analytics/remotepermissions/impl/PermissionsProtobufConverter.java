/*
 * Converts the permission set between the String model and the byte-array proto. Encoding and
 * decoding use the same default charset, so names survive the round trip.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import text.TextCharsets;

public final class PermissionsProtobufConverter implements ProtobufConverter<PermissionsModel, PermissionsProto> {

    @NotNull
    @Override
    public PermissionsProto fromModel(@NotNull PermissionsModel model) {
        PermissionsProto proto = new PermissionsProto();
        Iterable<String> permissions = model.permissions;
        // collectionSizeOrDefault presizes the list with the collection's size, or with 10 when
        // the Iterable has no known size.
        Collection<byte[]> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(permissions, 10));
        for (String item : permissions) {
            collection.add(item.getBytes(TextCharsets.DEFAULT_CHARSET));
        }
        proto.permissions = collection.toArray(new byte[0][]);
        return proto;
    }

    @NotNull
    @Override
    public PermissionsModel toModel(@NotNull PermissionsProto proto) {
        Set<String> permissions;
        byte[][] permissionsFromProto = proto.permissions;
        // A null array, as in a freshly created proto, gives an empty set. Otherwise the bytes are
        // decoded and toSet drops duplicates while keeping first-seen order.
        if (permissionsFromProto != null) {
            Collection<String> collection = new ArrayList<>(permissionsFromProto.length);
            for (byte[] permission : permissionsFromProto) {
                collection.add(new String(permission, TextCharsets.DEFAULT_CHARSET));
            }
            permissions = CollectionsKt.toSet(collection);
            if (permissions == null) {
                permissions = SetsKt.emptySet();
            }
        } else {
            permissions = SetsKt.emptySet();
        }
        return new PermissionsModel(permissions);
    }
}
