/*
 * Base for ad load requests. It holds unit and placement ids, a one-shot completion callback, and
 * a timeout that fires on the UI thread. setTimeout schedules the timeout task. finishTimeout
 * cancels it, fires the callback and clears it. Completions that arrive with no callback left are
 * logged as late results. Every event goes to Firebase Analytics with the ids, the placement name
 * and the network name when these are present.
 */
package app.ads5;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads7.AdSdkHelper;

import ads4.InterstitialManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.tgnet.ConnectionsManager;

public abstract class AdRequest2 {
    protected String placementId;
    public String unitId;
    public long lastLoadTime;
    public boolean loading;
    private long timeoutMillis;
    /**
     * On timeout, the waiting callback is completed and cleared first, and then the timeout is
     * logged.
     */
    private final Runnable timeoutTask = () -> {
        finishTimeout(false);
        reportEvent("AdRequestTimeout");
    };
    protected Callback2 callback;

    protected static void logAdEvent(String name, String unitId, String placementId, InterstitialManager.Placement placement, AdSdkHelper.AdNetwork network) {
        Bundle bundle = new Bundle();
        // Empty or null ids and a null placement or network are left out of the bundle.
        if (!TextUtils.isEmpty(unitId)) {
            bundle.putString("unit_id", unitId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            bundle.putString("placement_id", placementId);
        }
        if (placement != null) {
            bundle.putString("ad_type", placement.name());
        }
        if (network != null) {
            bundle.putString("mediation", network.name());
        }
        FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent(name, bundle);
    }

    public long currentTimeMillis() {
        // The time always comes from the clock of account 0.
        return ConnectionsManager.getInstance(0).getCurrentTimeMillis();
    }

    public void finishTimeout(boolean succeed) {
        // Cancelling first keeps a pending timeout from firing after the request has finished.
        AndroidUtilities.cancelRunOnUIThread(timeoutTask);
        if (callback != null) {
            callback.onComplete();
            callback = null;
        } else if (timeoutMillis > 0) {
            reportEvent(succeed ? "AdLoadedAfterTimeout" : "AdFailedToLoadAfterTimeout");
        }
    }

    public void reportEvent(String name) {
        reportEventWithType(name, null);
    }

    protected void reportEventWithType(String name, InterstitialManager.Placement placement) {
        reportEventFull(name, placement, null);
    }

    public void reportEventFull(String name, InterstitialManager.Placement placement, AdSdkHelper.AdNetwork network) {
        logAdEvent(name, unitId, placementId, placement, network);
    }

    /** Tells the caller of an interstitial's show, on the UI thread, that the ad closed or could not show. */
    protected static void notifyClosed(ads4.InterstitialController.ShowCallback showCallback) {
        if (showCallback != null) {
            AndroidUtilities.runOnUIThread(showCallback::onClose);
        }
    }

    /**
     * The callback must be set before this call, or only the value is stored. A value of 0
     * completes the request at once. A negative value schedules nothing, so the callback waits for
     * finishTimeout.
     */
    protected void setTimeout(long millis) {
        timeoutMillis = millis;
        if (callback != null) {
            if (millis == 0) {
                finishTimeout(false);
            } else if (millis > 0) {
                AndroidUtilities.runOnUIThread(timeoutTask, millis);
            }
        }
    }

    public interface Callback2 {
        void onComplete();
    }
}
