package app.interstitial;

import android.app.Activity;
import android.content.Context;

import com.evlazo.ads.model.AdType;

import app.ads.AdLoader;
import request.AdRequest;
import listener.AdClickListener;

/**
 * A loaded EvlaZo interstitial: shown once, full screen; the listener hears what happens to it.
 */
public interface InterstitialAdHolder {

    static void load(Context context, AdRequest request, LoadCallback callback) {
        AdLoader.load(context, request, AdType.Interstitial, callback);
    }

    AdClickListener getAdapter();

    void setAdapter(AdClickListener adapter);

    boolean isReady();

    void show(Activity activity);
}
