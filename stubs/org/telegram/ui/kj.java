/*
 * Stand-in for the messenger core's ChatActivity under its obfuscated name.
 */
package org.telegram.ui;

import android.os.Bundle;

public class kj extends ChatActivity {

    /** Told the id of what a screen opened from the chat created (a new playlist's id). */
    public interface P1_2 {
        void a(long id);
    }

    public kj(Bundle args) {
        super(args);
    }

    /** The chat of a dialog id: a user for a positive id, a chat for a negative one. */
    public static kj Yw(long dialogId, boolean unused) {
        android.os.Bundle args = new android.os.Bundle();
        if (dialogId >= 0) {
            args.putLong("user_id", dialogId);
        } else {
            args.putLong("chat_id", -dialogId);
        }
        return new kj(args);
    }

    /** Messages to forward into this chat; with no input panel to hold them here, they are sent at once (and listed). */
    public void Yz(boolean show, java.util.ArrayList<org.telegram.messenger.MessageObject> messages) {
        long dialogId = arguments.containsKey("user_id") ? arguments.getLong("user_id") : -arguments.getLong("chat_id");
        org.telegram.messenger.SendMessagesHelper.getInstance(currentAccount).sendMessage(messages, dialogId, false, false, true, 0, 0);
        if (messagesAdapter == null && fragmentView != null) {
            createMessagesList(fragmentView.getContext(), dialogId);
            return;
        }
        for (int a = 0; messagesAdapter != null && a < messages.size(); a++) {
            messagesAdapter.add(rowText(messages.get(a).messageOwner));
        }
    }
}
