/*
 * Converts a BidExtClickBrowser to and from a string holding its integer value, so value 2 is
 * written as "2" and "2" is read back through fromValue.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ClickBrowserSerializer : KSerializer<BidExtClickBrowser?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BidExtClickBrowser", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): BidExtClickBrowser? {
        // A non-numeric string makes toIntOrNull return null, so fromValue receives null instead
        // of an exception being thrown.
        return BidExtClickBrowser.fromValue(decoder.decodeString().toIntOrNull())
    }

    override fun serialize(encoder: Encoder, value: BidExtClickBrowser?) {
        // A null value is encoded as an explicit null, not as a string.
        if (value == null) {
            encoder.encodeNull(); return
        }
        encoder.encodeString(value.value.toString())
    }
}
