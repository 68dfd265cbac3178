/*
 * Handles long presses on change-log rows. Each press first stores its row in the fragment's
 * selectedPosition, then either opens the user photo directly or shows a bottom sheet whose
 * entries depend on whether a photo exists. The chosen entry maps to opening the photo, deleting
 * one entry or deleting all entries for that user. Each deletion sits behind a confirmation dialog
 * whose OK reloads and redraws the list.
 */
package app.changes;

import android.content.Context;
import android.view.View;

import app.companion.ContactLogger;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.Cells.P0_2;
import org.telegram.ui.Components.RecyclerListView;

class ItemActionsListener implements RecyclerListView.OnItemLongClickListenerExtended {
    final ChangesFragment fragment;
    final Context context;

    ItemActionsListener(ChangesFragment fragment2, Context context2) {
        this.fragment = fragment2;
        this.context = context2;
    }

    @Override // org.telegram.ui.Components.RecyclerListView.OnItemLongClickListenerExtended
    public void onLongClickRelease() {
    }

    @Override // org.telegram.ui.Components.RecyclerListView.OnItemLongClickListenerExtended
    public void onMove(float x, float y) {
    }

    @Override // org.telegram.ui.Components.RecyclerListView.OnItemLongClickListenerExtended
    public boolean onItemClick(View view, final int position, float x, float y) {
        // Must run first: getUserPhoto, openUserPhoto and the photo viewer callbacks all read
        // selectedPosition.
        this.fragment.selectedPosition = position;
        CharSequence[] items = null;
        int[] itemsIcons = null;
        // The cast assumes every pressed row is a P0_2 cell; a true U0 result opens the photo with
        // no menu.
        if (((P0_2) view).U0(x, y)) {
            this.fragment.openUserPhoto();
        } else {
            BottomSheet.Builder builder = new BottomSheet.Builder(this.context);
            // With a photo the sheet has three entries, without one it has two; the icons array is
            // kept parallel to the labels.
            if (this.fragment.getUserPhoto() != null) {
                items = new CharSequence[]{LocaleController.getString("ViewUserPhoto", R.string.ViewUserPhoto), LocaleController.getString("ClearOneHistory", R.string.ClearOneHistory), LocaleController.getString("ClearUserChanges", R.string.ClearUserChanges)};
                itemsIcons = new int[]{R.drawable.ic_msg_gallery, R.drawable.msg_delete, R.drawable.msg_clear};
            } else {
                items = new CharSequence[]{LocaleController.getString("ClearOneHistory", R.string.ClearOneHistory), LocaleController.getString("ClearUserChanges", R.string.ClearUserChanges)};
                itemsIcons = new int[]{R.drawable.msg_delete, R.drawable.msg_clear};
            }
            builder.l(items, itemsIcons, (dialogInterface, which) -> onActionSelected(position, which));
            builder.a();
            builder.q();
        }
        return true;
    }

    private void onActionSelected(int position, int which) {
        // Re-derives the menu layout from getUserPhoto rather than storing it. With a photo, index
        // 0 opens it, 1 deletes one entry and 2 deletes by user; without one, index 0 becomes 1
        // and index 1 becomes 2, so both layouts share the branches below.
        if (this.fragment.getUserPhoto() != null) {
            if (which == 0) {
                this.fragment.openUserPhoto();
                return;
            }
        } else {
            // Without the photo entry the remaining actions start one index earlier.
            which++;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
        alertDialog.E(LocaleController.getString("AppName", R.string.AppName));
        if (which == 1) {
            alertDialog.u(LocaleController.getString("AreYouSureClearOneChange", R.string.AreYouSureClearOneChange));
            alertDialog.C(LocaleController.getString("OK", R.string.OK), (dialog, button) -> {
                // Deletes the single entry keyed by its getRemoteId(); the item at position is
                // looked up when OK is pressed, not when the menu opened.
                ContactLogger.getInstance(this.fragment.currentAccount).deleteLog(this.fragment.adapter.getItem(position).getRemoteId());
                this.fragment.adapter.reloadItems();
                this.fragment.adapter.notifyDataSetChanged();
            });
        } else {
            alertDialog.u(LocaleController.getString("AreYouSureClearUserChanges", R.string.AreYouSureClearUserChanges));
            alertDialog.C(LocaleController.getString("OK", R.string.OK), (dialog, button) -> {
                // Deletes every entry keyed by the item's getCreatedAt() value, the same value
                // used as the user id elsewhere.
                ContactLogger.getInstance(this.fragment.currentAccount).deleteLogById(this.fragment.adapter.getItem(position).getCreatedAt());
                this.fragment.adapter.reloadItems();
                this.fragment.adapter.notifyDataSetChanged();
            });
        }
        alertDialog.w(LocaleController.getString("Cancel", R.string.Cancel), null);
        alertDialog.c();
        alertDialog.O();
    }
}
