package net.alvotec;

import coroutine.EmptyExecutionContext;
import coroutine.ExecutionContext;
import io.ktor.utils.io.e_2;
import io.ktor.utils.io.k_2;

public abstract interface ContentCodec {

    public abstract k_2 transform(k_2 content, ExecutionContext context);

    public abstract e_2 decode(e_2 content, ExecutionContext context);

    public abstract e_2 encode(e_2 content, ExecutionContext context);

    public static abstract class DefaultsHelper {
        /**
         * Applies defaults for decode. A non-null marker is rejected, and bit 2 of mask marks
         * context as omitted; mask 2 decodes with EmptyExecutionContext whatever context was
         * passed.
         */
        public static e_2 decodeDefault(ContentCodec codec, e_2 content, ExecutionContext context, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: decode");
            }
            if (((mask & 2) != 0)) {
                context = EmptyExecutionContext.INSTANCE;
            }
            return codec.decode(content, context);
        }
    }
}
