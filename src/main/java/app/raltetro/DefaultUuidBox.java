package app.raltetro;

import com.googlecode.mp4parser.boxes.piff.a_2;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Keeps the buffer passed to c and returns that same buffer from b, without copying it.
 */
public class DefaultUuidBox extends a_2 {
    public static UUID defaultUuid;
    ByteBuffer content;

    @Override
    public ByteBuffer b() {
        return this.content;
    }

    @Override
    public void c(ByteBuffer byteBuffer) {
        this.content = byteBuffer;
    }

    static  {
        // Registers this class for the all-zero system id
        DefaultUuidBox.defaultUuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
        // Runs once, when the class is first loaded.
        a_2.a.put(DefaultUuidBox.defaultUuid, DefaultUuidBox.class);
    }
}
