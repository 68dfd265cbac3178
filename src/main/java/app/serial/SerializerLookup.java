package app.serial;

import app.functions.ContextualLookup;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

import p7.b_2;

/**
 * Static entry points that forward to SerializerRegistry unchanged and add no logic of their own.
 */
public abstract class SerializerLookup {

    public static final KSerializer serializerFor(KClass klass, List list, ContextualLookup contextualLookup) {
        return SerializerRegistry.findSerializer(klass, list, contextualLookup);
    }

    public static final KSerializer serializerForKType(b_2 serializersModule, KType type) {
        return SerializerRegistry.findSerializerForType(serializersModule, type);
    }

    public static final KSerializer serializerForKClass(KClass klass) {
        return SerializerRegistry.findSerializerForClass(klass);
    }

    /**
     * Nullable counterpart of serializerForKType, taking the same module and type.
     */
    public static final KSerializer nullableSerializerForKType(b_2 serializersModule, KType type) {
        return SerializerRegistry.findNullableSerializerForType(serializersModule, type);
    }

    /**
     * The strict flag goes to the registry as given.
     */
    public static final List typeArgumentSerializers(b_2 serializersModule, List list, boolean strict) {
        return SerializerRegistry.findTypeArgumentSerializers(serializersModule, list, strict);
    }
}
