/*
 * Forwards messages from a public channel to a dialog for one account, using two chained server
 * requests. The first request resolves the username to a chat, the second fetches the given ids
 * from that chat, and the results are wrapped and sent to the target. The class keeps one instance
 * per account index in a lazily filled array. Everything runs inside callbacks, so the methods
 * return before anything is sent, and errors are dropped without being reported.
 */
package app.ralmetor;

import java.util.ArrayList;

import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public class ChannelMessageSender {

    /**
     * Six slots, so account indexes 0 to 5 work; any other index throws
     * ArrayIndexOutOfBoundsException in getInstance.
     */
    private static volatile ChannelMessageSender[] Instance = new ChannelMessageSender[6];

    private int currentAccount;

    /**
     * Points at the list from the most recent forwardMessages call; a later call replaces it even
     * while earlier requests are still pending.
     */
    private ArrayList<MessageObject> pendingMessages;

    public static ChannelMessageSender getInstance(int account) {
        // Double-checked locking: the lock is taken only when the slot is empty, and the slot is
        // read again inside the lock so two threads racing on one account end up with one
        // instance.
        ChannelMessageSender localInstance = Instance[account];

        if (localInstance == null) {
            synchronized (ChannelMessageSender.class) {
                localInstance = Instance[account];

                if (localInstance == null) {
                    Instance[account] = localInstance = new ChannelMessageSender(account);
                }
            }
        }

        return localInstance;
    }

    private ChannelMessageSender(int account) {
        super();

        currentAccount = account;
    }

    public void forwardMessageId(int messageId, long targetId, String fromName) {
        // Wraps the single id, boxed as an Integer, in a raw list so it takes the same path as a
        // batch.
        ArrayList arrayList = new ArrayList();
        arrayList.add(messageId);

        forwardMessages(arrayList, targetId, fromName);
    }

    // Resolves the channel by its username, loads the given messages from it and sends them to the target dialog.
    public void forwardMessages(ArrayList ids, long targetId, String fromName) {
        // A fresh list for each call, filled only inside the second response handler.
        final ArrayList<MessageObject> messages = new ArrayList<>();
        pendingMessages = messages;

        TLRPC.TL_contacts_resolveUsername req = new TLRPC.TL_contacts_resolveUsername();
        req.username = fromName;

        // The callback acts only on success; on an error nothing is sent and the caller is not
        // told.
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
            if (error == null) {
                TLRPC.c7_2 req2 = new TLRPC.c7_2();

                TLRPC.TL_contacts_resolvedPeer res = (TLRPC.TL_contacts_resolvedPeer) response;
                // The resolved chats are stored before the empty check, so they are kept even when
                // the forward stops here.
                MessagesController.getInstance(currentAccount).putChats(res.chats, false);
                if (res.chats.isEmpty()) {
                    return;
                }

                // Only the first resolved chat is used, looked up by its id.
                req2.b = MessagesController.getInstance(currentAccount).getInputChannel(res.chats.get(0).id);
                req2.c = ids;

                ConnectionsManager.getInstance(currentAccount).sendRequest(req2, (response1, error1) -> {
                    if (error1 == null) {
                        TLRPC.jE updates = (TLRPC.jE) response1;

                        // Items of type fl in b are skipped, and each other item becomes a
                        // MessageObject for this account.
                        for (int i = 0; i < updates.b.size(); i++) {
                            if (updates.b.get(i) instanceof TLRPC.fl) {
                                continue;
                            }

                            TLRPC.K0 message = updates.b.get(i);

                            MessageObject messageObject = new MessageObject(currentAccount, message, false, true);
                            messages.add(messageObject);
                        }

                        // All collected objects go out in one call, even if skipping left the list
                        // empty.
                        SendMessagesHelper.getInstance(currentAccount).sendMessage(messages, targetId, false, false, true, 0, 0L);
                    }
                });
            }
        });
    }

}
