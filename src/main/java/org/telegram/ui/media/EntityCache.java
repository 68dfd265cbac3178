/*
 * Keeps a class-wide lookup of users and chats by id. replaceCache rebuilds it wholesale and
 * getUser and getChat read it. All three are synchronized on the class, so a reader never sees a
 * half-replaced map.
 */
package org.telegram.ui.media;

import java.util.HashMap;
import java.util.List;

import org.telegram.tgnet.TLRPC;

public abstract class EntityCache {

    private static final HashMap<Long, TLRPC.User> usersById = new HashMap<>();
    private static final HashMap<Long, TLRPC.Chat> chatsById = new HashMap<>();

    /**
     * Both maps are cleared first, so ids missing from the new lists stop resolving. Null lists
     * and null entries are skipped, and a later entry with a duplicate id overwrites an earlier
     * one.
     */
    public static synchronized void replaceCache(List<TLRPC.User> users, List<TLRPC.Chat> chats) {
        usersById.clear();
        chatsById.clear();
        if (users != null) for (TLRPC.User user : users) {
            if (user != null) usersById.put(user.id, user);
        }
        if (chats != null) for (TLRPC.Chat chat : chats) {
            if (chat != null) chatsById.put(chat.id, chat);
        }
    }

    public static synchronized TLRPC.User getUser(long id) {
        if (id == 0) return null;
        return usersById.get(id);
    }

    public static synchronized TLRPC.Chat getChat(long id) {
        if (id == 0) return null;
        return chatsById.get(id);
    }
}
