/*
 * Stand-in for the messenger core's DialogsHelper: the account's dialogs of one folder, from the
 * list MessagesController holds.
 */
package org.telegram.ui;

import java.util.ArrayList;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;

public class DialogsHelper {

    /** The dialogs of the folder (0 the main list, 1 the archive), in list order. */
    public static ArrayList<TLRPC.Dialog> getDialogs(int account, int folderId) {
        ArrayList<TLRPC.Dialog> result = new ArrayList<>();
        for (TLRPC.Dialog dialog : MessagesController.getInstance(account).allDialogs) {
            if (dialog.folder_id == folderId) {
                result.add(dialog);
            }
        }
        return result;
    }
}
