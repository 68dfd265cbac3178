/*
 * Stand-in for the messenger core's SendMessagesHelper: with no messenger server, a forwarded
 * message is delivered at once: a copy goes into the target dialog of the account's
 * MessagesController, sent by this account.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class SendMessagesHelper extends BaseController {

    private static final SendMessagesHelper[] Instance = new SendMessagesHelper[UserConfig.MAX_ACCOUNT_COUNT];

    public static synchronized SendMessagesHelper getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new SendMessagesHelper(num);
        }
        return Instance[num];
    }

    public SendMessagesHelper(int num) {
        super(num);
    }

    /** Forwards the messages to the peer (a dialog id); returns 0 when sent. */
    public int sendMessage(ArrayList<MessageObject> messages, long peer, boolean forwardFromMyName, boolean hideCaption, boolean notify, int scheduleDate, long monoForumPeer) {
        if (messages == null) {
            return 0;
        }
        for (MessageObject messageObject : messages) {
            TLRPC.K0 message = new TLRPC.K0();
            ArrayList<TLRPC.K0> target = getMessagesController().getDialogMessages(peer);
            message.b = target.isEmpty() ? 1 : target.get(target.size() - 1).b + 1;
            message.g = (int) (System.currentTimeMillis() / 1000);
            message.k = messageObject.messageOwner.k;
            message.l = messageObject.messageOwner.l;
            message.o0 = peer;
            message.q = true;
            getMessagesController().putMessage(message);
        }
        return 0;
    }
}
