package com.solrivia.mobile.js.modules;

import callback.AdClickCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Returns nothing directly; the app data is delivered through the callback.
 */
public interface AppDataService {
    void getAppData(@NotNull AdClickCallback adClickCallback);
}
