/*
 * Shows a rewarded video ad at most once per instance through an InterstitialShower. show()
 * rejects the call with a failure code in two cases: when a flag read via zzy.zzrd() is on and
 * zzbt.zzll().zzak(context) returns true, or when the ad was already shown. Otherwise it marks the
 * ad shown, emits the show event and hands display to the shower. isClosed() delegates to the
 * injected zzn.
 */
package com.google.android.gms.ads.nonagon.ad.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.ads.internal.util.client.zzk;
import com.google.android.gms.ads.internal.zzbt;
import com.google.android.gms.ads.nonagon.ad.common.Ad;
import com.google.android.gms.ads.nonagon.ad.common.zzn;
import com.google.android.gms.ads.nonagon.ad.event.AdFailedToShowEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.InterstitialAdShowEventEmitter;
import com.google.android.gms.ads.nonagon.ad.interstitial.InterstitialShower;
import com.google.android.gms.internal.ads.zzxh;

/** Enables clients to show the rewarded video ad. */
public class RewardedVideoAd extends Ad {
    private final Context context;
    private final InterstitialShower shower;
    private final InterstitialAdShowEventEmitter showEventEmitter;
    private final AdFailedToShowEventEmitter failedToShowEmitter;
    private final zzn closeState;
    /**
     * Only show() sets this to true, and nothing resets it. A call stopped by the first check
     * leaves it false, so that call doesn't use up the single show.
     */
    private boolean shown = false;

    RewardedVideoAd(
            Context context,
            InterstitialShower shower,
            InterstitialAdShowEventEmitter showEventEmitter,
            AdFailedToShowEventEmitter failedToShowEmitter,
            AdLifecycleEmitter adLifecycleEmitter,
            zzn closeState) {
        this.context = context;
        this.shower = shower;
        this.showEventEmitter = showEventEmitter;
        this.failedToShowEmitter = failedToShowEmitter;
        // Assigns the lifecycle emitter field inherited from Ad, which adLifecycleEmitter()
        // returns.
        this.adLifecycleEmitter = adLifecycleEmitter;
        this.closeState = closeState;
    }

    public AdLifecycleEmitter adLifecycleEmitter() {
        return adLifecycleEmitter;
    }

    public boolean isClosed() {
        return closeState.isClosed();
    }

    public void show(boolean bgSound, Activity activity) {
        // This is checked before the shown flag, so this case reports code 3 even on a repeat
        // call.
        if (zzy.zzrd().zzd(zzxh.zzcrn).booleanValue() && zzbt.zzll().zzak(context)) {
            zzk.zzdz("Rewarded ad can not be shown when app is not in foreground.");
            failedToShowEmitter.onAdFailedToShow(3);
            return;
        }
        if (shown) {
            zzk.zzdz("The rewarded ad have been showed.");
            failedToShowEmitter.onAdFailedToShow(1);
            return;
        }
        // Set before emitting and showing, so any later call takes the code 1 branch.
        shown = true;
        showEventEmitter.onInterstitialAdShow();
        // Falls back to the constructor context when no activity is given.
        Context activityContext = activity != null ? activity : context;
        shower.show(bgSound, activityContext);
    }
}
