/*
 * Wraps a VodApi.Callback2 for an item action started behind a progress dialog: each outcome is
 * first forwarded to the wrapped callback, then the dialog is dismissed. A failure also shows a
 * short error toast, and a success with refresh set reloads the fragment's page layout.
 */
package app.sticker;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

import vod.api.VodApi;

class VodActionCallback implements VodApi.Callback2 {
    final VodFragment fragment;
    final VodApi.Callback2 callback;
    final AlertDialog dialog;
    final boolean refresh;

    VodActionCallback(VodFragment fragment,
                      VodApi.Callback2 callback,
                      AlertDialog dialog, boolean refresh) {
        this.fragment = fragment;
        this.callback = callback;
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public void onFailure2(int _id) {
        callback.onFailure2(_id);
        dialog.dismiss();
        Toast.makeText(ApplicationLoader.applicationContext,
                LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object _message) {
        callback.onSuccess(_message);
        dialog.dismiss();

        // Emptying the cached pages and the layout forces the next mainFormatLoaded notification
        // to rebuild every tab from fresh data.
        if (refresh) {
            fragment.mediaCache.clear();
            fragment.pageData = null;
            VodApi.getInstance().fetchMainFormat(fragment.currentAccount,
                    fragment.classGuid, fragment.pageType);
        }
    }
}
