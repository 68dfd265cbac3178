/*
 * Runs on the UI thread once a username-resolve request answers. It closes the progress dialog and
 * clears the fragment's visible dialog. On success it stores the returned users and chats in
 * memory and in local storage, then opens the first chat, or the first user if there is no chat.
 * On an error it shows a short not-found toast while the fragment still has an activity.
 * VodItem.resolveUsername creates one instance per reply and posts it with
 * AndroidUtilities.runOnUIThread.
 */
package app.vod2;

import android.widget.Toast;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

class ResolveCallback implements Runnable{
  final int currentAccount;
  final BaseFragment fragment;
  final TLRPC.TL_error error;
  final TLObject response;
  final AlertDialog dialog;
  final VodItem vodItem;
  /**
   * Captures the reply or error and the UI objects to update. Nothing happens until run is called.
   */
  ResolveCallback(final VodItem vodItem, final AlertDialog dialog, final BaseFragment fragment, final TLRPC.TL_error error, final TLObject response, final int currentAccount)
  {
    this.vodItem = vodItem;
    this.dialog = dialog;this.fragment = fragment;
    this.error = error;this.response = response;
    this.currentAccount = currentAccount;
  }
  public void run(){
    // Wrapped so that an exception while dismissing does not stop the rest of run.
    try {
                                dialog.dismiss();
    } catch (final Exception e) {
    }
    
    // Cleared before the result is handled, so the fragment no longer tracks the finished dialog.
    fragment.setVisibleDialog(null);
                                
    if (this.error == null) {
        // A successful reply is taken to be a TL_contacts_resolvedPeer, and this cast requires
        // that type.
        final TLRPC.TL_contacts_resolvedPeer res = (TLRPC.TL_contacts_resolvedPeer)this.response;
        // Users and chats go into the controller and storage before anything is opened, so the
        // chat or profile can be found.
        MessagesController.getInstance(this.currentAccount).putUsers(res.users, false);
        MessagesController.getInstance(this.currentAccount).putChats(res.chats, false);
        MessagesStorage.getInstance(this.currentAccount).putUsersAndChats(res.users, res.chats, false, true);
        // Chats come first. The first chat opens with type 1, and a user opens with type 0 only
        // when no chat came back. An empty reply opens nothing.
        if (!res.chats.isEmpty()) 
            MessagesController.getInstance(this.currentAccount).openChatOrProfileWith(null, res.chats.get(0), fragment, 1, false);
        else if (!res.users.isEmpty()) {
            MessagesController.getInstance(this.currentAccount).openChatOrProfileWith(res.users.get(0), null, fragment, 0, false);
        }
    } else {
      // No toast is shown when the fragment has no parent activity.
      if (fragment.getParentActivity() != null) {
        try {
          Toast.makeText(fragment.getParentActivity(), LocaleController.getString("NoUsernameFound", R.string.NoUsernameFound), Toast.LENGTH_SHORT).show();
        } catch (final Exception e2) {
        }
      }
    }
  }
}
