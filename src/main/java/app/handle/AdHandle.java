package app.handle;

import android.app.Activity;
import android.content.Intent;

import com.evlazo.ads.fullscreenads.view.FullscreenAdActivity;
import com.evlazo.ads.model.Ad2;
import com.evlazo.ads.model.AdType;

import app.ads.AdManager;
import app.ads.AdRegistry;
import app.appopen.AppOpenAd2;
import app.interstitial.InterstitialAdHolder;
import listener.AdClickListener;

/**
 * A loaded EvlaZo full-screen ad (interstitial or app-open), kept in AdRegistry by its id. show
 * opens it in FullscreenAdActivity, which reports to the listener set here.
 */
public class AdHandle implements AppOpenAd2, InterstitialAdHolder {
    public final AdType type;
    public final String adId;
    private AdClickListener adapter;

    public AdHandle(AdType type, String adId) {
        this.type = type;
        this.adId = adId;
    }

    @Override
    public AdClickListener getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(AdClickListener adapter) {
        this.adapter = adapter;
    }

    /**
     * Ready while its ad is registered and not expired.
     */
    @Override
    public boolean isReady() {
        Ad2 ad = (Ad2) AdRegistry.getInstance().adsById.get(adId);
        return ad != null && !AdManager.isExpired(ad);
    }

    @Override
    public void show(Activity activity) {
        Intent intent = new Intent(activity, FullscreenAdActivity.class);
        intent.putExtra("adType", type.ordinal());
        intent.putExtra("adId", adId);
        activity.startActivity(intent);
    }
}
