package com.solrivia.mobile.logger;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogTransport {
    /**
     * Suspending POST of the string body to url with the given headers.
     */
    @Nullable
    Object post(@NotNull String url, @NotNull Map<String, String> headers, @NotNull String body, @NotNull Continuation<? super Unit> continuation);
}
