/*
 * Receives the server's reply to a theme report chosen from the action bar menu and shows a short
 * success or error toast. Nothing on the fragment or its theme info changes either way.
 */
package app.sticker;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import vod.api.VodApi;

class ReportCallback implements VodApi.Callback2 {
    final MenuClickListener menuListener;

    ReportCallback(MenuClickListener menuClickListener) {
        this.menuListener = menuClickListener;
    }

    @Override
    public void onFailure2(int i) {
        // Any failure code gives the same generic error text used for a failed rating.
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred), 0).show();
    }

    @Override
    public void onSuccess(Object obj) {
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("ReportSuccessfully", R.string.ReportSuccessfully), 0).show();
    }
}
