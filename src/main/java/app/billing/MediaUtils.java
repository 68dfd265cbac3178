/*
 * Type tests on message media. castMedia unwraps an entry's getType() result into the requested
 * kind, or gives null, and hasMediaType and isSpecialMedia build on it.
 */
package app.billing;

import org.telegram.tgnet.TLRPC;

import tlmodels.PeerTypes;

public abstract class MediaUtils {

    /**
     * A null entry or a null type gives null.
     */
    public static <T extends PeerTypes.Kind> T castMedia(PeerTypes.Entry messageMedia, Class<T> type) {
        if (messageMedia != null && type != null) {
            PeerTypes.Kind media = messageMedia.getType();
            if (type.isInstance(media)) {
                return type.cast(media);
            }
        }
        return null;
    }

    public static boolean isSpecialMedia(PeerTypes.Entry messageMedia) {
        return hasMediaType(messageMedia, PeerTypes.SpecialType.class) || hasMediaType(messageMedia, PeerTypes.AlternateSpecialType.class);
    }

    /**
     * nx always counts. kx and qx report their own g field, and null or any other type gives
     * false.
     */
    public static boolean isSpoilerMedia(TLRPC.v1_2 media) {
        if (media == null) {
            return false;
        }

        if (media instanceof TLRPC.nx) {
            return true;
        } else if (media instanceof TLRPC.kx) {
            return media.g;
        } else if (media instanceof TLRPC.qx) {
            return media.g;
        }
        return false;
    }

    public static boolean hasMediaType(PeerTypes.Entry messageMedia, Class<? extends PeerTypes.Kind> type) {
        return castMedia(messageMedia, type) != null;
    }
}
