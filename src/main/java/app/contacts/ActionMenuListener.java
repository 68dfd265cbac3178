/*
 * Handles taps on the action bar menu of the special-contact actions screen. The back id closes
 * the screen. The delete id asks for confirmation, then removes the contact's stored actions and
 * empties the list. The activity's user, specialContact, currentAccount, adapter and deleteMenuId
 * fields are read when a tap arrives, not when the listener is built.
 */
package app.contacts;

import android.content.Context;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;

class ActionMenuListener extends ActionBar.ActionBarMenuOnItemClick {
    final SpecialContactsActivity activity;
    final Context context;
    ActionMenuListener(SpecialContactsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onItemClick(int id) {
        // An id of -1 finishes the fragment.
        if (id == -1) {
            activity.finishFragment();
        } else if (id == activity.deleteMenuId) {
            // Delete all actions of the special contact after confirmation
            AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
            alertDialogBuilder1.E(UserObject.getUserName(activity.user));
            alertDialogBuilder1.u(LocaleController.getString("AreYouSureDeleteAllActions", R.string.AreYouSureDeleteAllActions));
            alertDialogBuilder1.C(LocaleController.getString("OK", R.string.OK), (dialogInterface, i) -> {
                // On OK the contact's actions are removed and the adapter is emptied, so the empty-state row
                // shows. Cancel only closes the dialog.
                SpecialContactsController.getInstance(activity.currentAccount).removeSpecialContact(activity.specialContact);
                activity.adapter.replaceItems(new ArrayList());
                activity.adapter.notifyDataSetChanged();
            });
            alertDialogBuilder1.w(LocaleController.getString("Cancel", R.string.Cancel), null);
            alertDialogBuilder1.c();
            alertDialogBuilder1.O();
        }
    }
}
