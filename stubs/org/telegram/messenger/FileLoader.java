/*
 * Stand-in for the messenger core's FileLoader: of its helpers, a file's extension, a photo's
 * closest size and the app's media folders; nothing is downloaded.
 */
package org.telegram.messenger;

import java.io.File;

public class FileLoader {

    public static final int MEDIA_DIR_IMAGE = 0;
    public static final int MEDIA_DIR_AUDIO = 1;
    public static final int MEDIA_DIR_VIDEO = 2;
    public static final int MEDIA_DIR_DOCUMENT = 3;
    public static final int MEDIA_DIR_CACHE = 4;

    private static final String[] DIRECTORY_NAMES = {"Images", "Audio", "Video", "Documents", "cache"};
    private static final FileLoader[] Instance = new FileLoader[UserConfig.MAX_ACCOUNT_COUNT];

    public static synchronized FileLoader getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new FileLoader();
        }
        return Instance[num];
    }

    /** The app's folder of a media type (under its files folder here). */
    public static File getDirectory(int type) {
        File dir = new File(ApplicationLoader.getFilesDirFixed(), DIRECTORY_NAMES[type]);
        dir.mkdirs();
        return dir;
    }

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
