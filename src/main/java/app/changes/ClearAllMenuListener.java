/*
 * Handles the changes screen's action bar. Id -1 closes the fragment. The delete id opens a
 * confirmation dialog whose OK clears the whole log for the fragment's account, reloads the
 * adapter, notifies the list and shows the empty view. It reads the fragment's package-private
 * fields directly.
 */
package app.changes;

import android.content.Context;
import android.view.View;

import app.companion.ContactLogger;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;

class ClearAllMenuListener extends ActionBar.ActionBarMenuOnItemClick {
    final ChangesFragment fragment;
    final Context context;

    ClearAllMenuListener(ChangesFragment fragment2, Context context2) {
        this.fragment = fragment2;
        this.context = context2;
    }

    @Override // org.telegram.ui.ActionBar.ActionBar.ActionBarMenuOnItemClick
    public void onItemClick(int id) {
        // Any id other than -1 or deleteMenuId is ignored.
        if (id == -1) {
            this.fragment.finishFragment();
        } else if (id == this.fragment.deleteMenuId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.E(LocaleController.getString("AppName", R.string.AppName));
            builder.u(LocaleController.getString("AreYouSureClearAllChanges", R.string.AreYouSureClearAllChanges));
            builder.C(LocaleController.getString("OK", R.string.OK), (dialogInterface, which) -> {
                ContactLogger.getInstance(this.fragment.currentAccount).clearLog();
                // The reload must come before notifyDataSetChanged, or the list would redraw from
                // the old list.
                this.fragment.adapter.reloadItems();
                this.fragment.adapter.notifyDataSetChanged();
                // The empty view reappears because the list is now empty.
                this.fragment.emptyView.setVisibility(View.VISIBLE);
            });
            builder.w(LocaleController.getString("Cancel", R.string.Cancel), null);
            builder.c();
            builder.O();
        }
    }
}
