/*
 * Contract for reading an object from a kotlinx-serialization Decoder.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface Deserializer {

    SerialDescriptor getDescriptor();

    Object deserialize(Decoder decoder);
}
