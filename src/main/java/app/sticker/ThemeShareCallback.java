/*
 * Reports the result of a theme submission back to ThemeShareFragment. A failure shows a short
 * error toast. Success disables and dims that fragment's send button, relabels it and shows a
 * confirmation toast.
 */
package app.sticker;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

import vod.api.VodApi;

class ThemeShareCallback implements VodApi.Callback2 {

    final ThemeShareFragment fragment;

    ThemeShareCallback(ThemeShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure2(int i) {
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object data) {
        // The button stays disabled until an edit to the fragment's link field turns it back on,
        // so an unchanged submission cannot be sent twice.
        fragment.sendButton.setEnabled(false);
        fragment.sendButton.setAlpha(0.5f);
        fragment.sendButton.setText(LocaleController.getString("CountSent", R.string.CountSent));
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("ShareThemeSuccessfully", R.string.ShareThemeSuccessfully), Toast.LENGTH_SHORT).show();
    }
}
