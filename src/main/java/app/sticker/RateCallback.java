/*
 * Receives the server's reply to a star rating sent from the theme detail screen and tells the
 * user the outcome in a short toast. Only on success does it store the rating on the fragment's
 * theme info.
 */
package app.sticker;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import vod.api.VodApi;

class RateCallback implements VodApi.Callback2 {
    final float rating;
    final ThemeDetailFragment fragment;

    RateCallback(ThemeDetailFragment themeDetailFragment, float f) {
        this.fragment = themeDetailFragment;
        this.rating = f;
    }

    @Override
    public void onFailure2(int i) {
        // Duration 0 is Toast.LENGTH_SHORT; the error code is not shown, and the stored rating
        // stays unchanged.
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred), 0).show();
    }

    @Override
    public void onSuccess(Object obj) {
        // The float is truncated the same way as the value sent in the request, so a rating of 4.5
        // is stored as 4.
        this.fragment.themeDetail.setUserRate((int) this.rating);
        Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("RateSuccessfully", R.string.RateSuccessfully), 0).show();
    }
}
