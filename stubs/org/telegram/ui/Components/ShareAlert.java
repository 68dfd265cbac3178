/*
 * Stand-in for the messenger core's ShareAlert: the messenger's share sheet. The chats to send to
 * come from the messenger's server, which is not here, so it offers the link to copy.
 */
package org.telegram.ui.Components;

import android.content.Context;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;
import org.telegram.ui.ActionBar.AlertDialog;

public class ShareAlert extends AlertDialog {

    public final ArrayList<MessageObject> sendingMessageObjects;
    public final String sendingText;
    public final String linkToCopy;
    /** The catalog item being shared and whether it is a theme (else a sticker set). */
    public long vodItemId;
    public boolean vodItemIsTheme;

    public ShareAlert(Context context, ArrayList<MessageObject> messages, String text, boolean channel, String copyLink, boolean fullScreen) {
        super(context, 0);
        sendingMessageObjects = messages;
        sendingText = text;
        linkToCopy = copyLink;
        setTitle(copyLink != null ? copyLink : text);
        if (copyLink != null) {
            setButton(BUTTON_POSITIVE, org.telegram.messenger.LocaleController.getString("Copy", org.telegram.messenger.R.string.Copy), (dialog, which) -> AndroidUtilities.addToClipboard(copyLink));
        }
    }

    /** The catalog item this sheet shares. */
    public void y4(long itemId, boolean theme) {
        vodItemId = itemId;
        vodItemIsTheme = theme;
    }
}
