/*
 * Holds a shared zero-length KSerializer array for reuse as a constant.
 */
package serialization;

import kotlinx.serialization.KSerializer;

public abstract class SerializerRegistry {
    public static final KSerializer[] EMPTY_SERIALIZERS = new KSerializer[0];
}
