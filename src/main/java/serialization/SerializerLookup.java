/*
 * Maps a Kotlin class to its kotlinx.serialization KSerializer.
 */
package serialization;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface SerializerLookup {
    KSerializer serializerFor(KClass clazz);
}
