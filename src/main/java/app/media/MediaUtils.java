package app.media;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Media helpers: release a metadata retriever, whose release may throw on newer platforms.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    public static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
    }
}
