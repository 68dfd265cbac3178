package com.solrivia.mobile.js.modules;

import callback.AdClickCallback;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog calls that take an optional JSON argument; load and show report through separate success
 * and failure callbacks.
 */
public interface AdDialogModule {
    void load(@Nullable JsonElement jsonElement, @NotNull AdClickCallback onSuccess, @NotNull AdClickCallback onFailure);

    void show(@Nullable JsonElement jsonElement, @NotNull AdClickCallback onSuccess, @NotNull AdClickCallback onFailure);

    void switchScene(@Nullable JsonElement jsonElement, @NotNull AdClickCallback adClickCallback);

    void dismiss(@NotNull AdClickCallback adClickCallback);
}
