/*
 * Stand-in for the messenger core's ImageLocation: where an image comes from (a URL or path, a
 * user's or chat's photo, a photo size). Nothing is downloaded here: views show their placeholder.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;

public class ImageLocation {
    public static final int TYPE_BIG = 0;
    public static final int TYPE_SMALL = 1;

    /** A URL or file path, for getForPath. */
    public String path;
    /** The photo, photo size, user or chat the image belongs to, for the other kinds. */
    public TLObject location;
    public TLObject owner;
    public int imageType;

    public static ImageLocation getForPath(String path) {
        if (path == null) {
            return null;
        }
        ImageLocation imageLocation = new ImageLocation();
        imageLocation.path = path;
        return imageLocation;
    }

    public static ImageLocation getForUser(TLObject user, int type) {
        return forObject(null, user, type);
    }

    public static ImageLocation getForChat(TLObject chat, int type) {
        return forObject(null, chat, type);
    }

    public static ImageLocation getForLocal(TLObject location) {
        return forObject(location, null, TYPE_BIG);
    }

    public static ImageLocation getForPhoto(TLObject photoSize, TLObject photo) {
        return forObject(photoSize, photo, TYPE_BIG);
    }

    private static ImageLocation forObject(TLObject location, TLObject owner, int type) {
        if (location == null && owner == null) {
            return null;
        }
        ImageLocation imageLocation = new ImageLocation();
        imageLocation.location = location;
        imageLocation.owner = owner;
        imageLocation.imageType = type;
        return imageLocation;
    }
}
