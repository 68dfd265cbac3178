/*
 * Stand-in for the messenger core's FileLoader: of its helpers, a file's extension.
 */
package org.telegram.messenger;

import java.io.File;

public class FileLoader {

    /** The text after the last dot of the file's name, or "" without one. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }

    /** The size whose larger side is closest to side, or null for no sizes. */
    public static org.telegram.tgnet.TLRPC.PhotoSize getClosestPhotoSizeWithSize(java.util.ArrayList<org.telegram.tgnet.TLRPC.PhotoSize> sizes, int side) {
        org.telegram.tgnet.TLRPC.PhotoSize closest = null;
        int closestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (org.telegram.tgnet.TLRPC.PhotoSize size : sizes) {
                if (size == null) {
                    continue;
                }
                int diff = Math.abs(Math.max(size.w, size.h) - side);
                if (diff < closestDiff) {
                    closestDiff = diff;
                    closest = size;
                }
            }
        }
        return closest;
    }
}
