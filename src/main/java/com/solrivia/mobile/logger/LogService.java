package com.solrivia.mobile.logger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogService {

    /**
     * Default onDestroy for implementations that do not override it: returns Unit at once, doing
     * no cleanup.
     */
    final class DefaultImpls {
        @Nullable
        public static Object onDestroy(@NotNull LogService logService, @NotNull Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }
    }

    @Nullable
    Object onDestroy(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object send(@NotNull LogEvent logEvent, @NotNull Continuation<? super Unit> continuation);
}
