/*
 * Contract for writing an object through a kotlinx-serialization Encoder.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public interface Serializer {

    SerialDescriptor getDescriptor();

    void serialize(Encoder encoder, Object value);
}
