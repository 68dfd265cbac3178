/*
 * Defines the app-open ad contract: the static loadAd checks its three arguments and passes them
 * to AdLoader with the AppOpen ad type, while implementations expose a click-listener adapter, a
 * readiness check and showing on an activity.
 */
package app.appopen;

import android.app.Activity;
import android.content.Context;

import app.ads.AdLoader;
import com.evlazo.ads.model.AdType;
import com.google.android.gms.common.internal.Preconditions;

import listener.AdClickListener;

public interface AppOpenAd2 {

    /**
     * Each null argument fails fast in Preconditions.checkNotNull, so AdLoader.load is reached
     * only with all three set.
     */
    static void loadAd(Context context, AppOpenAdRequest adRequest, AppOpenAdCallback callback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adRequest, "AppOpenAdRequestConfiguration cannot be null.");
        Preconditions.checkNotNull(callback, "AppOpenAdLoadListener cannot be null.");
        AdLoader.load(context, adRequest, AdType.AppOpen, callback);
    }

    AdClickListener getAdapter();

    boolean isReady();

    void setAdapter(AdClickListener adapter);

    void show(Activity activity);
}
