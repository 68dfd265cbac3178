package com.solrivia.mobile.js.modules;

import callback.AdClickCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Application {
    /**
     * Kotlin suspend function seen from Java; it may return COROUTINE_SUSPENDED instead of
     * finishing at once.
     */
    @Nullable
    Object openUrl(@Nullable JsonElement jsonElement, @NotNull AdClickCallback adClickCallback, @NotNull Continuation<? super Unit> continuation);
}
