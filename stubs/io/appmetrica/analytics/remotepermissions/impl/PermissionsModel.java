/*
 * Stand-in for the AppMetrica SDK's PermissionsModel: the names of the permissions the server allows.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import java.util.Set;

public class PermissionsModel {

    public final Set<String> permissions;

    public PermissionsModel(Set<String> permissions) {
        this.permissions = permissions;
    }
}
