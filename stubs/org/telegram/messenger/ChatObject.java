/*
 * Stand-in for the messenger core's ChatObject: what kind of chat a chat is.
 */
package org.telegram.messenger;

import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;

public class ChatObject {

    /** A chat with a public username. */
    public static boolean isPublic(TLRPC.p_2 chat) {
        return chat != null && !TextUtils.isEmpty(chat.username);
    }

    /** The account is a member. */
    public static boolean isInChat(TLRPC.p_2 chat) {
        return chat != null && !chat.left;
    }

    public static boolean isChannelAndNotMegaGroup(TLRPC.p_2 chat) {
        return chat != null && chat.broadcast && !chat.megagroup;
    }
}
