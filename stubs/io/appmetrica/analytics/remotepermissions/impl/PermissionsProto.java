/*
 * Stand-in for the AppMetrica SDK's PermissionsProto (a protobuf message): permission names as bytes.
 */
package io.appmetrica.analytics.remotepermissions.impl;

public class PermissionsProto {

    public byte[][] permissions = new byte[0][];
}
