package com.solrivia.mobile.js.modules;

import callback.AdClickCallback;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Same shape as InAppMemoryCache; results come back only through the callback.
 */
public interface LocalStorage {
    void getItem(@Nullable JsonElement jsonElement, @NotNull AdClickCallback adClickCallback);

    void setItem(@Nullable JsonElement jsonElement, @NotNull AdClickCallback adClickCallback);
}
