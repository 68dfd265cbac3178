/*
 * Routes the integer id passed to b() into one action on the owning MessageListFragment: back
 * navigation, handing the selection to AlertsCreator.U4, sharing, forwarding to picked dialogs, or
 * opening one selected message in its own dialog. Every branch reads fragment.dialogId,
 * fragment.currentAccount and the two-slot fragment.selectedMessages array. Each slot is keyed by
 * message id and read with keyAt and get. The forward branch empties that selection and resets
 * selectionCount before it acts on the chosen dialogs, so the copied message list is the only
 * record left of what was selected.
 */
package app.playlist;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.j_2;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.ShareAlert;
import org.telegram.ui.kj;
import org.telegram.ui.oy;

class ActionMenuListener extends j_2.m_2 {
    /**
     * Owning fragment; all state read or changed by this listener lives on it.
     */
    final MessageListFragment fragment;

    ActionMenuListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int id) {
        // The fragment gets the first chance to consume id -1 through handleBackPressed. Only when
        // that returns false is the fragment finished.
        if (id == -1) {
            if (!fragment.handleBackPressed()) {
                fragment.finishFragment();
            } else {
                return;
            }
        } else if (id == 4) {
            // Exactly one of these three ends up non-null, chosen by the kind of dialog that
            // fragment.dialogId encodes. The other two go to U4 as null.
            TLRPC.Q_2 currentEncryptedChat = null;
            TLRPC.rD currentUser = null;
            TLRPC.p_2 currentChat = null;
            if (DialogObject.isEncryptedDialog(fragment.dialogId)) {
                currentEncryptedChat = MessagesController.getInstance(fragment.currentAccount).getEncryptedChat(DialogObject.getEncryptedChatId(fragment.dialogId));
            } else if (DialogObject.isUserDialog(fragment.dialogId)) {
                currentUser = MessagesController.getInstance(fragment.currentAccount).getUser(fragment.dialogId);
            } else {
                // This branch looks up the chat by the negated dialog id, so dialog -500 reads
                // chat 500.
                currentChat = MessagesController.getInstance(fragment.currentAccount).getChat(-fragment.dialogId);
            }
            // The callback given to U4 runs actionBar V() and I() and zeroes selectionCount. It
            // does not clear selectedMessages itself.
            AlertsCreator.U4(fragment, currentUser, currentChat, currentEncryptedChat, null, fragment.topicId, null, fragment.selectedMessages, null, 0, 0, null, () -> {
                fragment.actionBar.V();
                fragment.actionBar.I();
                fragment.selectionCount = 0;

            }, null, null);
        } else if (id == 9707) {
            ArrayList<MessageObject> messages2 = new ArrayList<>();
            // Slot 1 is walked before slot 0, so its messages come first in the shared list.
            for (int b2 = 1; b2 >= 0; b2--) {
                // Keys are first copied out with keyAt, and then only ids above zero are looked up
                // with get. A key of 0 or below is never shared.
                ArrayList<Integer> ids = new ArrayList<>();
                for (int a = 0; a < fragment.selectedMessages[b2].size(); a++) {
                    ids.add(fragment.selectedMessages[b2].keyAt(a));
                }
                for (Integer id2 : ids) {
                    if (id2 > 0) {
                        messages2.add(fragment.selectedMessages[b2].get(id2));
                    }
                }
            }
            // No ShareAlert is shown when the fragment has no parent activity, since the alert is
            // built from it.
            if (fragment.getParentActivity() != null) {
                fragment.showDialog(new ShareAlert(fragment.getParentActivity(), messages2, null, false, null, true));
            }
        } else if (id == 9708) {
            fragment.handleSelectedMessagesAction();
        } else if (id == 3) {
            // Id 3 opens an oy in select-only mode with dialogsType 3. The lambda given to pe does
            // the forwarding once dialogs are chosen.
            Bundle args = new Bundle();
            args.putBoolean("onlySelect", true);
            args.putInt("dialogsType", 3);
            oy fragment2 = new oy(args);
            fragment2.pe((fragment13, dids, message, param, notify, scheduleDate, scheduleRepeatPeriod, topicsFragment) -> {

                ArrayList<MessageObject> fmessages = new ArrayList<>();
                for (int a1 = 1; a1 >= 0; a1--) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (int a = 0; a < fragment.selectedMessages[a1].size(); a++) {
                        ids.add(fragment.selectedMessages[a1].keyAt(a));
                    }
                    // Ids are sorted ascending within each slot, so forwarded messages keep id
                    // order, with slot 1 before slot 0.
                    Collections.sort(ids);
                    for (Integer id1 : ids) {
                        if (id1 > 0) {
                            fmessages.add(fragment.selectedMessages[a1].get(id1));
                        }
                    }
                    // Each slot is cleared as soon as it is copied, so the selection is already
                    // empty before any target is opened or sent to.
                    fragment.selectedMessages[a1].clear();
                }
                fragment.selectionCount = 0;
                fragment.actionBar.V();
                // The single-dialog path needs one target that is not the account's own user and
                // no typed message. Anything else falls through to forwarding in place.
                if (dids.size() <= 1 && dids.get(0).dialogId != UserConfig.getInstance(fragment.currentAccount).getClientUserId() && message == null) {
                    long did = dids.get(0).dialogId;
                    Bundle args1 = new Bundle();
                    args1.putBoolean("scrollToTopOnResume", true);
                    if (DialogObject.isEncryptedDialog(did)) {
                        args1.putInt("enc_id", DialogObject.getEncryptedChatId(did));
                    } else if (DialogObject.isUserDialog(did)) {
                        args1.putLong("user_id", did);
                    } else {
                        // For example, a target dialog -77 gives chat_id 77.
                        args1.putLong("chat_id", -did);
                    }
                    // Encrypted dialogs skip checkCanOpenChat. For other dialogs, a false result
                    // returns false, and nothing is opened or sent.
                    if (!DialogObject.isEncryptedDialog(did) && !MessagesController.getInstance(fragment.currentAccount).checkCanOpenChat(args1, fragment13)) {
                        return false;
                    }
                    // The order here is fixed: closeChats is posted first, then the new kj is
                    // presented, and only then does Yz receive fmessages.
                    NotificationCenter.getInstance(fragment.currentAccount).postNotificationName(NotificationCenter.closeChats);
                    kj chatActivity = new kj(args1);
                    fragment.presentFragment(chatActivity, true);
                    chatActivity.Yz(true, fmessages);
                    // On tablets the current fragment stays on the stack; elsewhere it is removed
                    // after the new one is shown.
                    if (!AndroidUtilities.isTablet()) {
                        fragment.removeSelfFromStack();
                    }
                    return true;
                } else {
                    fragment.onForwardToDialogs();
                    for (int a = 0; a < dids.size(); a++) {
                        Long did = dids.get(a).dialogId;
                        // For each target, any typed text is sent first as its own message,
                        // followed by all of fmessages. The picker fragment13 is finished once the
                        // loop ends.
                        if (message != null) {
                            SendMessagesHelper.getInstance(fragment.currentAccount).sendMessage(SendMessagesHelper.SendMessageParams.of(message.toString(), did, null, null, null, true, null, null, null, true, 0, 0, null, false));
                        }
                        SendMessagesHelper.getInstance(fragment.currentAccount).sendMessage(fmessages, did, false, false, true, 0, 0);
                    }
                    fragment13.finishFragment();
                    return true;
                }
            });
            fragment.presentFragment(fragment2);
        } else if (id == 7) {
            // open the single selected message in its chat
            if (fragment.selectedMessages[0].size() == 1) {
                Bundle args = new Bundle();
                if (DialogObject.isEncryptedDialog(fragment.dialogId)) {
                    args.putInt("enc_id", DialogObject.getEncryptedChatId(fragment.dialogId));
                } else if (DialogObject.isUserDialog(fragment.dialogId)) {
                    args.putLong("user_id", fragment.dialogId);
                } else {
                    long did = fragment.dialogId;
                    TLRPC.p_2 chat = MessagesController.getInstance(fragment.currentAccount).getChat(-did);
                    // When the cached chat exists and its R is set, the original id is kept under
                    // migrated_to, and the dialog id becomes -R.b before chat_id is written. For
                    // example, R.b 900 gives chat_id 900.
                    if (!(chat == null || chat.R == null)) {
                        args.putLong("migrated_to", did);
                        did = -chat.R.b;
                    }
                    args.putLong("chat_id", -did);
                }
                // The single key in slot 0 is the message to open; this branch does not consult
                // slot 1.
                args.putInt("message_id", fragment.selectedMessages[0].keyAt(0));
                args.putBoolean("need_remove_previous_same_chat_activity", false);
                fragment.presentFragment(new kj(args), false);
            }
        }
    }
}
