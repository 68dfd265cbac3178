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

    /** A text message to send: message the text, peer the dialog id, notify whether the peer is alerted. */
    public static class SendMessageParams {
        public String message;
        public long peer;
        public boolean notify;

        public static SendMessageParams of(String message, long peer, MessageObject replyToMsg, MessageObject replyToTopMsg, TLRPC.BD webPage, boolean searchLinks, ArrayList entities, Object replyMarkup, Object params, boolean notify, int scheduleDate, int scheduleRepeatPeriod, Object sendAnimationData, boolean updateStickersOrder) {
            SendMessageParams sendParams = new SendMessageParams();
            sendParams.message = message;
            sendParams.peer = peer;
            sendParams.notify = notify;
            return sendParams;
        }
    }

    /** Sends a text message: it goes into the peer's dialog at once, sent by this account. */
    public void sendMessage(SendMessageParams sendParams) {
        TLRPC.K0 message = new TLRPC.K0();
        ArrayList<TLRPC.K0> target = getMessagesController().getDialogMessages(sendParams.peer);
        message.b = target.isEmpty() ? 1 : target.get(target.size() - 1).b + 1;
        message.g = (int) (System.currentTimeMillis() / 1000);
        message.k = sendParams.message;
        message.o0 = sendParams.peer;
        message.q = true;
        getMessagesController().putMessage(message);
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
            message.l = messageObject.messageOwner.l != null || !(messageObject.messageOwner instanceof TLRPC.Message) ? messageObject.messageOwner.l : ((TLRPC.Message) messageObject.messageOwner).media;
            message.o0 = peer;
            message.q = true;
            getMessagesController().putMessage(message);
        }
        return 0;
    }
}
