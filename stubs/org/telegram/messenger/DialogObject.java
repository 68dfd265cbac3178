/*
 * Stand-in for the messenger core's DialogObject: names and ids of dialogs (a user for a positive
 * dialog id, a chat for a negative one).
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class DialogObject {

    /** The name of the dialog's user or chat in the selected account; "" when not known. */
    public static String getName(long dialogId) {
        MessagesController controller = MessagesController.getInstance(UserConfig.selectedAccount);
        TLObject peer = dialogId >= 0 ? controller.getUser(dialogId) : controller.getChat(-dialogId);
        return peer == null ? "" : dialogId >= 0 ? UserObject.getUserName((TLRPC.rD) peer) : ((TLRPC.p_2) peer).title;
    }

    /** A user's first name (or full name), a chat's title. */
    public static String getShortName(TLObject peer) {
        if (peer instanceof TLRPC.rD) {
            TLRPC.rD user = (TLRPC.rD) peer;
            return user.first_name != null && !user.first_name.isEmpty() ? user.first_name : UserObject.getUserName(user);
        }
        return peer instanceof TLRPC.p_2 ? ((TLRPC.p_2) peer).title : "";
    }

    public static long getDialogId(TLObject peer) {
        if (peer instanceof TLRPC.rD) {
            return ((TLRPC.rD) peer).id;
        }
        return peer instanceof TLRPC.p_2 ? -((TLRPC.p_2) peer).id : 0;
    }

    /** Secret chats carry their id in the high bits of the dialog id. */
    public static boolean isEncryptedDialog(long dialogId) {
        return (dialogId & 0x4000000000000000L) != 0 && (dialogId & 0x8000000000000000L) == 0;
    }

    public static int getEncryptedChatId(long dialogId) {
        return (int) (dialogId & 0x00000000ffffffffL);
    }

    public static boolean isUserDialog(long dialogId) {
        return !isEncryptedDialog(dialogId) && dialogId > 0;
    }
}
