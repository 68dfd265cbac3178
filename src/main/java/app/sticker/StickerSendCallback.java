/*
 * Receives the outcome of a sticker link submission from StickerShareFragment and reports it with
 * a toast. On success it also locks the send button until the link text is edited.
 */
package app.sticker;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import vod.api.VodApi;

class StickerSendCallback implements VodApi.Callback2 {
    final StickerShareFragment fragment;

    StickerSendCallback(StickerShareFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(Object result) {
        this.fragment.sendButton.setEnabled(false);
        this.fragment.sendButton.setAlpha(0.5F);
        this.fragment.sendButton.setText(LocaleController.getString("CountSent", R.string.CountSent));
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("ShareStickerSuccessfully", R.string.ShareStickerSuccessfully), Toast.LENGTH_SHORT).show();
    }

    /**
     * The button stays enabled on failure, so the same link can be sent again.
     */
    public void onFailure2(int errorCode) {
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred), Toast.LENGTH_SHORT).show();
    }
}
