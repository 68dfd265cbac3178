package com.solrivia.mobile.js.modules;

import callback.AdClickCallback;

import org.jetbrains.annotations.NotNull;

public interface DeviceContextService {
    /**
     * Returns nothing directly; the device context is delivered through the callback.
     */
    void getDeviceContext(@NotNull AdClickCallback adClickCallback);
}
