package com.solrivia.mobile.js.modules;

import callback.AdClickCallback;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Same getItem/setItem shape as LocalStorage; the JSON argument may be null.
 */
public interface InAppMemoryCache {
    void getItem(@Nullable JsonElement jsonElement, @NotNull AdClickCallback adClickCallback);

    void setItem(@Nullable JsonElement jsonElement, @NotNull AdClickCallback adClickCallback);
}
