/*
 * Keeps one process-wide manager of rewarded interstitial ads built from the stored in-app ad
 * config. load() turns each config item into a RewardedInterstitialAdapter. loadAll() queues the
 * indexes of adapters that consent allows, and loadInOrder() tries them one by one until one ad is
 * ready. showAd() shows the first showable ad, and hasLoadedAd() reports whether one exists. All
 * three public entry points hold back until the configured show period has passed since the last
 * earned reward, and an earned reward restarts that period.
 */
package app.ads9;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads5.AdRequest2;
import app.ads5.ConsentManager;

import evvator.Vidofilm.Models.AdConfig3;
import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.RewardedAdConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import app.ads8.AdController;

import org.telegram.messenger.AndroidUtilities;

public class AdManager extends AdRequest2 {

    private static volatile AdManager instance;
    /**
     * Holds RewardedInterstitialAdapter objects in config order; the indexes in pendingIndexes
     * point into this list.
     */
    private List adapters = new ArrayList();
    /**
     * Queue of adapter indexes still to be tried by loadInOrder(); loadAll() starts no new walk
     * while this queue has entries.
     */
    private List pendingIndexes = new ArrayList();


    /**
     * Its ordinal is compared with each item's ad type. With one constant, only ad type 0 is kept,
     * and it is treated as AdMob.
     */
    public enum AdNetwork {
        AdMob;
    }

    private RewardedAdConfig rewardedConfig;
    private AdConfig4 inAppAdConfig;


    /**
     * Returns without touching adapters when no in-app config is stored or ads are disabled.
     * Otherwise it replaces adapters with one adapter per rewarded interstitial item whose ad type
     * has an AdNetwork constant.
     */
    private void load() {

        inAppAdConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (null == inAppAdConfig) return;

        ConsentManager consentManager = ConsentManager.getInstance();
        if (!consentManager.isAdsEnabled()) return;

        adapters = new ArrayList();
        rewardedConfig = inAppAdConfig.getRewardedConfig();
        if ( rewardedConfig != null && rewardedConfig.getRewardedInterstitialItems() != null ) {
            for (AdConfig3 item : (List<AdConfig3>) rewardedConfig.getRewardedInterstitialItems()) {
                // Skips ad types with no AdNetwork constant; for example, ad type 1 is dropped
                // because values().length is 1.
                if (item.getAdType() >= AdNetwork.values().length) continue;
                RewardedInterstitialAdapter adapter = new RewardedInterstitialAdapter(item);
                adapters.add(adapter);
            }
        }
    }

    private AdManager() {
        load();
    }

    // Walks the queued adapter indexes in order until one ad is loaded; adapters after that get their ads cleared.
    private void loadInOrder(List Ids, int count, AdRequest2.Callback2 callback) {
        Integer uId = Ids.isEmpty() ? null : (Integer) Ids.get(0);

        // An empty queue, or an index past the end of adapters, ends the walk: the queue is
        // emptied and the caller's callback fires.
        if ( uId == null || uId >= adapters.size() ) {
            if (!Ids.isEmpty()) Ids.clear();
            if (null != callback) callback.onComplete();
            return;
        }

        int index = uId;
        RewardedInterstitialAdapter adapter = (RewardedInterstitialAdapter) adapters.get(index);
        // count is the number of ads found so far. While it is 0, the head adapter is loaded;
        // afterwards the remaining adapters are dequeued and their ads cleared. Example: with
        // queue [0, 1, 2], adapter 0 fails and count stays 0, so adapter 1 is tried. It loads and
        // count becomes 1, then adapter 2's ad is cleared, and the empty queue completes the
        // callback.
        if (count < 1) {
            if (!adapter.isLoaded()) {
                try {
                    adapter.load(() -> {
                        // Continues only if this index is still at the head, so a completion
                        // arriving after the queue moved on or was emptied does not advance the
                        // walk again.
                        if (Ids.indexOf(index) == 0) {
                            Ids.remove(0);
                            // The load counts only if the adapter really holds an ad afterwards,
                            // so a finished but empty load leaves count unchanged.
                            loadInOrder(Ids, count + (adapter.isLoaded() ? 1 : 0), callback);
                        }
                    });
                } catch (Exception e) {
                    // A load that throws is handled like a failed one: the index is dropped, the
                    // next adapter is tried, and the error goes to Crashlytics.
                    Ids.remove(0);
                    loadInOrder(Ids, count, callback);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                // An adapter already holding an ad counts as found without a new request.
                Ids.remove(0);
                loadInOrder(Ids, count + 1, callback);
            }
        } else {
            Ids.remove(0);
            if (adapter.isLoaded()) adapter.clearAd();
            loadInOrder(Ids, count, callback);
        }

    }

    /**
     * Does nothing before the first getInstance(). Otherwise it empties adapters and the queue,
     * then rebuilds adapters from the stored config.
     */
    public static void reset() {
        if ( null == instance )
            return;
        getInstance().adapters = new ArrayList();
        getInstance().pendingIndexes = new ArrayList();
        getInstance().load();
    }

    private boolean isConfigExpired() {
        long now = currentTimeMillis();
        // True only once the show period has passed since the last earned reward; for example, a
        // last reward at 1000 and a period of 600 allow ads after 1600. It is false whenever no
        // rewarded config is held.
        return rewardedConfig != null && now > SharedPreferencesManager.getDefaultInstance().getLastShowRewardedAd() + rewardedConfig.getShowPeriod() ;
    }

    /**
     * Double-checked locking on the volatile field makes the constructor, and its load(), run once
     * even when threads race.
     */
    public static AdManager getInstance() {
        AdManager localInstance = instance;
        if (localInstance == null) {
            synchronized (AdManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AdManager();
                }
            }
        }
        return localInstance;
    }

    public void loadAll(Callback2 callback) {
        // Loads only when ads may be shown again and no walk is pending; otherwise the callback
        // completes at once. Adapters that ConsentManager refuses are never queued.
        if (isConfigExpired() && pendingIndexes.isEmpty()) {
            for (int i = 0; i < adapters.size(); i++) {
                RewardedInterstitialAdapter adapter = (RewardedInterstitialAdapter) adapters.get(i);
                if (!ConsentManager.getInstance().canShowAd(adapter.getConfig().getAdType() == AdNetwork.AdMob.ordinal()))
                    continue;
                if (!pendingIndexes.contains(i)) pendingIndexes.add(i);
            }
            loadInOrder(pendingIndexes, 0, callback);
        } else {
            if (null != callback) callback.onComplete();
        }
    }

    public void showAd(Activity activity, AdController.AdCallback callback) {
        // Returns without any callback while the show period is still running. Otherwise it tries
        // adapters in list order and stops at the first whose show() returns true.
        if (!isConfigExpired()) return;
        for (Object item : adapters) {
            RewardedInterstitialAdapter adapter = (RewardedInterstitialAdapter) item;
            if (ConsentManager.getInstance().canShowAd(adapter.getConfig().getAdType() == AdNetwork.AdMob.ordinal()) && adapter.show(activity, new AdController.AdCallback() {

                @Override
                public void onAdDismissed() {
                    // Caller callbacks are posted to the UI thread, whatever thread the adapter
                    // reports on.
                    AndroidUtilities.runOnUIThread(() -> {
                                if (callback != null) {
                                    callback.onAdDismissed();
                                }
                            }
                    );
                }

                @Override
                public void onReward() {
                    // Recording the reward time restarts the show period, so isConfigExpired()
                    // turns false and further ads are held back.
                    SharedPreferencesManager.getDefaultInstance().setLastShowRewardedAd(currentTimeMillis());
                    AndroidUtilities.runOnUIThread(() -> {
                        if (callback != null) {
                            callback.onReward();
                        }
                    });
                }
            }))
                break;
        }
    }

    public boolean hasLoadedAd() {
        // Applies the same period and consent checks as showAd(), so true means showAd() has an ad
        // it may try.
        if (!isConfigExpired()) return false;
        for (Object item : adapters) {
            RewardedInterstitialAdapter adapter = (RewardedInterstitialAdapter) item;
            boolean shown = adapter.isLoaded() && ConsentManager.getInstance().canShowAd(adapter.getConfig().getAdType() == AdNetwork.AdMob.ordinal());
            if (shown) return true;
        }
        return false;
    }
}
