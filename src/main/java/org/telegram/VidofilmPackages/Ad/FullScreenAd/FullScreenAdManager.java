/*
 * Keeps one manager per account that stores full-screen ads received as JSON, picks the next one
 * allowed to show and tracks how often each may still appear. parseAds and storeAds add ads to
 * FullScreenAdRepository, while tryShowAd and getNextNativeAd walk the stored list and take the
 * first entry canShow accepts. After a showing, dismissAd and fetchAndShow send the impression URL
 * once, and consumeAd then counts the ad down or deletes it. Clicks and closes are logged to
 * Firebase Analytics under event names chosen by ad type.
 */
package org.telegram.VidofilmPackages.Ad.FullScreenAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ads4.InterstitialController;
import ads4.InterstitialManager;

import app.ads5.AdManager;
import app.ads5.ConsentManager;

import adcache.FullScreenAdRepository;

import evvator.Vidofilm.Models.FullScreenAdModel;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.network2.HttpClientHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

public class FullScreenAdManager {

    /**
     * Indexed by account number, so getInstance only accepts 0 to 5; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private volatile static FullScreenAdManager[] instances = new FullScreenAdManager[6];
    private int accountNum;

    private FullScreenAdManager(int accountNumber) {
        accountNum = accountNumber;
    }


    /**
     * Checks run in order and the first failing one decides; the expiry check also consumes the
     * expired ad and deletes its media.
     */
    private boolean canShow(FullScreenAdModel fullScreenAd, AdManager.AdType adType, InterstitialManager.Placement placement, boolean highPriority) {
        if (fullScreenAd == null || fullScreenAd.getExpireTime2() <= System.currentTimeMillis()) {
            consumeAd(fullScreenAd, true);
            return false;
        }

        if (fullScreenAd.getType() != adType.ordinal())
            return false;

        //return if ads are not allowed and the ad is not forced
        if (!ConsentManager.getInstance().canShowAd(false) && !fullScreenAd.isForce()) {
            return false;
        }

        // Interstitials must also pass InterstitialManager's policy for their showType2 and the
        // given placement.
        if (fullScreenAd.getType() == AdManager.AdType.Interstitial.ordinal()
                && fullScreenAd.getType() == AdManager.AdType.Interstitial.ordinal()
                && !InterstitialManager.getInstance().isAllowedByPolicy(fullScreenAd.getShowType2(), placement)
        )
            return false;

        // Priority must match exactly, so a high-priority request never falls back to a normal ad,
        // and the reverse.
        if (fullScreenAd.isHighPriority() != highPriority)
            return false;

        // Cooldown: consumeAd stamps countdownPeriod with the time of the last showing, so with a
        // stamp of 1,000,000 and a showPeriod of 60,000 the ad stays hidden until the clock passes
        // 1,060,000.
        if (System.currentTimeMillis() <= fullScreenAd.getCountdownPeriod() + fullScreenAd.getShowPeriod())
            return false;

        // An ad for which AdManager.updateStaleMedia returns true is skipped this time.
        if (AdManager.updateStaleMedia(fullScreenAd))
            return false;

        return true;
    }

    public static FullScreenAdManager getInstance(int num) {
        FullScreenAdManager localInstance;
        localInstance = instances[num];
        // Lock-free read first; the second check under the class lock stops two racing threads
        // from each creating a manager for the same index.
        if (localInstance == null) {
            synchronized (FullScreenAdManager.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new FullScreenAdManager(num);
                }
            }
        }
        return localInstance;
    }

    public void fetchAndShow(FullScreenAdModel ad, boolean deleteMedia) {
        if (ad != null && !TextUtils.isEmpty(ad.getImpressionUrl())) {
            String url = ad.getImpressionUrl();
            // Clearing and saving the URL before the request means a second dismissal cannot send
            // the same impression while this one is in flight.
            ad.setImpressionUrl(null);
            FullScreenAdRepository.getInstance(accountNum).update(ad);

            Request request = new Request.Builder()
                    .header("User-Agent", AdManager.userAgent())
                    .url(url).build();

            HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
                // On a network failure the URL is restored and saved so a later dismissal retries
                // it, and the ad is not consumed.
                @Override
                public void onFailure(Call call, IOException e) {
                    //revert url
                    ad.setImpressionUrl(url);
                    FullScreenAdRepository.getInstance(accountNum).update(ad);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read, so it is closed at once; the status code is still
                    // available for the success check.
                    response.close();
                    if (!response.isSuccessful()) {
                        //revert url
                        ad.setImpressionUrl(url);
                        FullScreenAdRepository.getInstance(accountNum).update(ad);
                        return;
                    }

                    consumeAd(ad, deleteMedia);
                }
            });
        } else {
            consumeAd(ad, deleteMedia);
        }
    }

    /**
     * With deleteOnly true the impression is sent and the ad consumed while its media is kept;
     * with false, a still-pending impression is retried and the media deleted on success, and
     * otherwise only the media files are removed.
     */
    public void dismissAd(FullScreenAdModel fullScreenAd, boolean deleteOnly) {
        if (fullScreenAd == null)
            return;

        if (deleteOnly || !TextUtils.isEmpty(fullScreenAd.getImpressionUrl()))
            fetchAndShow(fullScreenAd, !deleteOnly);
        else
            AdManager.deleteMediaFiles(fullScreenAd);
    }

    /**
     * Returns the first stored native ad that canShow accepts with no placement, in repository
     * order, or null; expired entries met on the way are consumed.
     */
    public FullScreenAdModel getNextNativeAd(boolean highPriority) {
        var list = FullScreenAdRepository.getInstance(accountNum).getAll();
        if (list != null) for (var ad : list) {
            if (canShow(ad, AdManager.AdType.FullScreenNative, null, highPriority))
                return ad;
        }

        return null;
    }

    public void onAdClicked(FullScreenAdModel ad) {
        if (LaunchActivity.getLastFragment() != null)
            logClick(LaunchActivity.getLastFragment(), ad);
    }

    public void logClick(BaseFragment fragment, FullScreenAdModel fullScreenAd) {
        if (fragment == null || fullScreenAd == null)
            return;

        // The click action always runs first; a type other than the three checked below gets no
        // analytics event.
        AdManager.handleAction(accountNum, fragment, fullScreenAd);
        Bundle bundle = new Bundle();
        bundle.putString("variation", String.valueOf(fullScreenAd.getDisplayPriority()));
        bundle.putString("subtype", String.valueOf(fullScreenAd.getShowType()));

        if (fullScreenAd.getType() == AdManager.AdType.AppOpen.ordinal()) {
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("AppOpenAdActionClicked", bundle);
        } else if (fullScreenAd.getType() == AdManager.AdType.Interstitial.ordinal()) {
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("InterstitialAdActionClicked", bundle);
        } else if (fullScreenAd.getType() == AdManager.AdType.FullScreenNative.ordinal()) {
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("FullScreenNativeAdActionClicked", bundle);
        }
    }

    public void logClose(FullScreenAdModel fullScreenAd) {
        // fullScreenAd is dereferenced without a null check, so callers must pass a non-null ad.
        Bundle bundle = new Bundle();
        bundle.putString("variation", String.valueOf(fullScreenAd.getDisplayPriority()));
        bundle.putString("subtype", String.valueOf(fullScreenAd.getShowType()));

        if (fullScreenAd.getType() == AdManager.AdType.AppOpen.ordinal()) {
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("AppOpenAdCloseClicked", bundle);
        } else if (fullScreenAd.getType() == AdManager.AdType.Interstitial.ordinal()) {
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("InterstitialAdCloseClicked", bundle);
        } else if (fullScreenAd.getType() == AdManager.AdType.FullScreenNative.ordinal()) {
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("FullScreenNativeAdCloseClicked", bundle);
        }
    }

    /**
     * getPopupId acts as the number of showings left: an unexpired ad at 3 drops to 2, gets
     * countdownPeriod set to now and stays stored; at 1, or once expired, it is deleted, and its
     * media files are removed only when deleteMedia is true.
     */
    public void consumeAd(FullScreenAdModel ad, boolean deleteMedia) {
        if (ad == null)
            return;

        //still valid with more than one left: count down and keep it instead of deleting
        if (ad.getPopupId() > 1 && ad.getExpireTime2() > System.currentTimeMillis()) {
            ad.setPopupId(ad.getPopupId() - 1);
            ad.setCountdownPeriod(System.currentTimeMillis());
            FullScreenAdRepository.getInstance(accountNum).update(ad);
        } else {
            FullScreenAdRepository.getInstance(accountNum).delete(ad.getId());
            if (deleteMedia)
                AdManager.deleteMediaFiles(ad);
        }
    }

    public void storeAds(List<FullScreenAdModel> ads, boolean skipLastSavedIdCheck) {
        try {
            for (var ad : ads) {
                // The last saved id moves to each stored ad's id in list order, so with a last id
                // of 10 the list [11, 12] stores both but [12, 11] stores only 12;
                // skipLastSavedIdCheck stores every ad and still updates the last id.
                if (ad.getId() > SharedPreferencesManager.getInstance(accountNum).getLastSavedFullScreenAdId() || skipLastSavedIdCheck) {
                    FullScreenAdRepository.getInstance(accountNum).add(ad);
                    SharedPreferencesManager.getInstance(accountNum).setLastSavedFullScreenAdId(ad.getId());
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void parseAds(Map<String, String> data, boolean skipLastSavedIdCheck) {
        try {
            // Expects a JSON array of ads under the "data" key; a missing key does nothing, and
            // malformed JSON or a null result is swallowed.
            String v = data.get("data");
            if (v != null) {
                Type type = new TypeToken<ArrayList<FullScreenAdModel>>() {}.getType();
                ArrayList<FullScreenAdModel> ads = new Gson().fromJson(v, type);
                storeAds(ads, skipLastSavedIdCheck);
            }
        } catch (Exception ignore) {
        }
    }

    public boolean tryShowAd(AdManager.AdType type, Activity activity, InterstitialManager.Placement placement, InterstitialController.ShowCallback callback, boolean highPriority) {
        if (!(activity instanceof LaunchActivity)) {
            return false;
        }

        var list = FullScreenAdRepository.getInstance(accountNum).getAll();
        if (list != null)
            for (var ad : list) {
                if (canShow(ad, type, placement, highPriority)) {
                    // Only the first acceptable ad is launched, and its numeric id goes in the
                    // fullScreenAdId extra that FullScreenAdActivity reads.
                    Intent chatActivity = new Intent(activity, FullScreenAdActivity.class);
                    chatActivity.putExtra("fullScreenAdId", ad.getId());
                    activity.startActivity(chatActivity);
                    return true;
                }
            }

        return false;
    }
}
