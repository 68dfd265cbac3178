/*
 * Supplies the kotlinx-serialization SerializersModule that implementing formats, such as
 * StringFormat, expose.
 */
package app.serial;

import kotlinx.serialization.modules.SerializersModule;

public interface SerializersModuleProvider {

    SerializersModule getSerializersModule();
}
