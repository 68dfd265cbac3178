package net.alvotec;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.CoroutineContext;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;

public abstract interface ContentCodec {

    public abstract ByteWriteChannel transform(ByteWriteChannel content, CoroutineContext context);

    public abstract ByteReadChannel decode(ByteReadChannel content, CoroutineContext context);

    public abstract ByteReadChannel encode(ByteReadChannel content, CoroutineContext context);

    public static abstract class DefaultsHelper {
        /**
         * Applies defaults for decode. A non-null marker is rejected, and bit 2 of mask marks
         * context as omitted; mask 2 decodes with EmptyCoroutineContext whatever context was
         * passed.
         */
        public static ByteReadChannel decodeDefault(ContentCodec codec, ByteReadChannel content, CoroutineContext context, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: decode");
            }
            if (((mask & 2) != 0)) {
                context = EmptyCoroutineContext.INSTANCE;
            }
            return codec.decode(content, context);
        }
    }
}
