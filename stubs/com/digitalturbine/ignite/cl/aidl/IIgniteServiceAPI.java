/*
 * Stand-in for the Digital Turbine Ignite service's AIDL interface (an outside service, not rebuilt):
 * the app's code only holds a reference to it.
 */
package com.digitalturbine.ignite.cl.aidl;

public interface IIgniteServiceAPI {
}
