/*
 * Static lookups of kotlinx-serialization serializers by class, by KType within a
 * SerializersModule, or by class with type argument serializers. The plain variants use
 * SerializersKt.serializer, which throws when no serializer can be found. The OrNull variants
 * return null instead. Callers must therefore check the result of nullableSerializerForKType and
 * serializerFor, but not of serializerForKType or serializerForKClass.
 */
package app.serial;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Static entry points that forward to kotlinx-serialization's SerializersKt unchanged and add no
 * logic of their own.
 */
public abstract class SerializerLookup {

    /**
     * Returns null when the class has no serializer for the given argument serializers;
     * contextualLookup is passed through untouched.
     */
    public static final KSerializer serializerFor(KClass klass, List list, Function0 contextualLookup) {
        return SerializersKt.parametrizedSerializerOrNull(klass, list, contextualLookup);
    }

    public static final KSerializer serializerForKType(SerializersModule serializersModule, KType type) {
        return SerializersKt.serializer(serializersModule, type);
    }

    public static final KSerializer serializerForKClass(KClass klass) {
        return SerializersKt.serializer(klass);
    }

    public static final KSerializer nullableSerializerForKType(SerializersModule serializersModule, KType type) {
        return SerializersKt.serializerOrNull(serializersModule, type);
    }

    /**
     * The strict flag goes to SerializersKt as given.
     */
    public static final List typeArgumentSerializers(SerializersModule serializersModule, List list, boolean strict) {
        // The result lists serializers for the KTypes in list.
        return SerializersKt.serializersForParameters(serializersModule, list, strict);
    }
}
