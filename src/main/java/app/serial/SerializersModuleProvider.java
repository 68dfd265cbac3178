package app.serial;

import p7.b_2;

/**
 * Gives a format the module object that type-based serializer lookups take as their first
 * argument.
 */
public interface SerializersModuleProvider {

    b_2 getSerializersModule();
}
