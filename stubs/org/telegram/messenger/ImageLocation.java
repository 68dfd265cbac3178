/*
 * Stand-in for the messenger core's ImageLocation: where a user's or chat's photo is stored. No
 * photos are downloaded here, so there is no location and views show their placeholders.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ImageLocation {

    public static ImageLocation getForChat(TLRPC.Chat chat, int type) {
        return null;
    }
}
