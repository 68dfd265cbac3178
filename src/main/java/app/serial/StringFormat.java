/*
 * Text format that encodes objects to strings and decodes them back.
 */
package app.serial;

public interface StringFormat extends SerializersModuleProvider {

    String encodeToString(Serializer serializer, Object target);

    Object decodeFromString(Deserializer deserializer, String str);
}
