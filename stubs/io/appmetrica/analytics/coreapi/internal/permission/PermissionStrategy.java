/*
 * Stand-in for the AppMetrica SDK's PermissionStrategy: says whether a permission may not be used.
 */
package io.appmetrica.analytics.coreapi.internal.permission;

public interface PermissionStrategy {
    boolean forbidUsePermission(String permission);
}
