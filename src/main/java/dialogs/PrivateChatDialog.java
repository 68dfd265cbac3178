package dialogs;

import android.content.Context;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;

/**
 * Tells that a chat is private, so it opens only for its members, and offers to write to the user
 * who knows it (onOpen).
 */
public class PrivateChatDialog {
    private final AlertDialog.Builder builder;

    public PrivateChatDialog(Context context, TLRPC.p_2 chat, TLRPC.rD user, Runnable onOpen) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(chat != null ? chat.title : LocaleController.getString(R.string.CommunityPrivateChat));
        builder.setMessage(LocaleController.formatString(R.string.CommunityPrivateChatText, UserObject.getUserName(user)));
        builder.setPositiveButton(LocaleController.getString(R.string.CommunityPrivateChatAsk), (d, w) -> onOpen.run());
        builder.setNegativeButton(LocaleController.getString(R.string.Cancel), null);
    }

    public AlertDialog show() {
        return builder.show();
    }
}
