/*
 * Bundles a service API handle and a callback, and gives a new IgniteHelper this same object.
 */
package ignite.service;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import helper.IgniteHelper;

import callback.IgniteCallback;

public final class IgniteConnection {
    public IIgniteServiceAPI serviceApi;
    public IgniteHelper handler;
    public IgniteCallback listener;

    public IgniteConnection(IIgniteServiceAPI serviceApi, IgniteCallback igniteCallback) {
        this.listener = igniteCallback;
        // The helper is built before serviceApi is assigned, so serviceApi is still null while the
        // helper's constructor runs.
        this.handler = new IgniteHelper(this);
        this.serviceApi = serviceApi;
    }
}
