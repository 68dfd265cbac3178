/*
 * Forbids every permission that is not in the remotely supplied set. The set starts empty, so all
 * permissions are forbidden until setPermissions runs, and both methods share the instance lock.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.coreapi.internal.permission.PermissionStrategy;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.SetsKt;

public final class RemotePermissionStrategy implements PermissionStrategy {
    public Set<String> permissions = SetsKt.emptySet();

    public final synchronized void setPermissions(@NotNull Set<String> set) {
        // The set is kept by reference, not copied.
        this.permissions = set;
    }

    @Override
    public final synchronized boolean forbidUsePermission(@NotNull String str) {
        return !this.permissions.contains(str);
    }
}
