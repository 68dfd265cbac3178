/*
 * Wraps one KSerializer in a public final field fixed at construction.
 */
package serialization;

import kotlinx.serialization.KSerializer;

final class SerializerWrapper {
    public final KSerializer serializer;

    public SerializerWrapper(KSerializer serializer) {
        this.serializer = serializer;
    }
}
