/*
 * Stand-in for the messenger core's MessagesStorage (the account's message database): the users and
 * chats it is given are kept with the account's MessagesController, the only store here.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class MessagesStorage extends BaseController {

    private static final MessagesStorage[] Instance = new MessagesStorage[UserConfig.MAX_ACCOUNT_COUNT];

    public static synchronized MessagesStorage getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new MessagesStorage(num);
        }
        return Instance[num];
    }

    public MessagesStorage(int num) {
        super(num);
    }

    public void putUsersAndChats(ArrayList<TLRPC.User> users, ArrayList<TLRPC.Chat> chats, boolean withTransaction, boolean useQueue) {
        getMessagesController().putUsers(users, true);
        getMessagesController().putChats(chats, true);
    }

    /** A picked dialog: dialogId its id. */
    public static class TopicKey {
        public long dialogId;
    }
}
