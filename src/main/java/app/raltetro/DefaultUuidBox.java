package app.raltetro;

import com.googlecode.mp4parser.boxes.piff.ProtectionSpecificHeader;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Keeps the buffer passed to parse and returns that same buffer from getData, without copying it.
 */
public class DefaultUuidBox extends ProtectionSpecificHeader {
    public static UUID defaultUuid;
    ByteBuffer content;

    @Override
    public ByteBuffer getData() {
        return this.content;
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        this.content = byteBuffer;
    }

    @Override
    public UUID getSystemId() {
        return defaultUuid;
    }

    static  {
        // Registers this class for the all-zero system id
        DefaultUuidBox.defaultUuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
        // Runs once, when the class is first loaded.
        ProtectionSpecificHeader.uuidRegistry.put(DefaultUuidBox.defaultUuid, DefaultUuidBox.class);
    }
}
