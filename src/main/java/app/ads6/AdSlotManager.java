/*
 * Builds one slot per configured app-open ad unit from stored config, loads those slots one at a
 * time until one holds an ad, and shows an ad once the show period has passed. A single instance
 * comes from getInstance, and reset rebuilds its slots from the stored config. showAd tries two
 * full-screen managers and the slots in a fixed order. onAdShowed is called directly or by a slot
 * that holds this manager as its listener, and it stores the show time that gates the next
 * attempt. loadingSlots is shared by loadAll and loadInOrder: while it is non-empty a load pass is
 * running.
 */
package app.ads6;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads5.AdManager;
import app.ads5.AdRequest2;
import app.ads5.ConsentManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.Models.AppOpenConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import ads2.AppLovinAppOpenAd;
import ads3.SplashAdHolder;
import app.ads12.AppOpenAdWrapper;
import ads.pangle.AppOpenAdLoader2;

import ads.manager.FullScreenAdManager2;

import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdManager;
import org.telegram.messenger.UserConfig;

public class AdSlotManager extends AdRequest2 implements AdSlot.AdShownListener {
    /**
     * Slots in config order; this order is both the load priority and the show priority.
     */
    private List slots = new ArrayList();
    /**
     * Indices into slots queued for the current load pass; loadInOrder removes them from the
     * front.
     */
    private List loadingSlots = new ArrayList();
    private static volatile AdSlotManager instance = null;
    private AdConfig4 cachedConfig;
    private AppOpenConfig schedule;

    public AdSlotManager() {
        createSlots();
    }

    /**
     * Does nothing before the first getInstance call; otherwise it builds fresh lists and slots
     * from the stored config.
     */
    public static void reset() {
        if (instance == null) return;
        instance.slots = new ArrayList();
        instance.loadingSlots = new ArrayList();
        instance.createSlots();
    }

    /**
     * False when there is no schedule, so showAd does nothing then. Example: last show 1000,
     * period 600000 means expired only after 601000.
     */
    private boolean isScheduleExpired() {
        long currentTime = currentTimeMillis();
        return schedule != null && currentTime > (schedule.getLastShowTime() + schedule.getShowPeriod());
    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is created across
     * threads.
     */
    public static AdSlotManager getInstance() {
        AdSlotManager instance1 = instance;
        if (instance1 == null) {
            synchronized (AdSlotManager.class) {
                if  (instance ==null) {
                    instance1 = instance = new AdSlotManager();
                }
            }
        }
        return instance;
    }

    /**
     * No slots are built when stored config is missing or consent disables ads. The ad type is
     * read as an AdNetwork ordinal, so 3 gives AppLovin.
     */
    private void createSlots() {
        cachedConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (cachedConfig == null || !ConsentManager.getInstance().isAdsEnabled())
            return;
        schedule = cachedConfig.getAppOpenConfig();

        if ((schedule == null) || (schedule.getAppOpens() == null)) return;

        ArrayList openAdList = schedule.getAppOpens();
        for (Object obj : openAdList) {
            AdUnitConfig config = (AdUnitConfig) obj;
            // Ad types past the last enum value are skipped, not failed.
            if (config.getAdType() >= AdNetwork.values().length) continue;
            AdNetwork network = AdNetwork.values()[config.getAdType()];
            AdSlot item;
            switch (network) {
                case AdMob:
                    item = new AppOpenAdController(config, this, cachedConfig.isSkipCheck());
                    break;
                case EvlaZo:
                    item = new ads.AppOpenAdController(config, this);
                    break;
                case AppLovin:
                    item = new AppLovinAppOpenAd(config, this);
                    break;
                case AdManager:
                    // AdManager, and Liftoff through the default case, yield no slot and are left
                    // out.
                    item = null;
                    break;
                case Pangle:
                    item = new AppOpenAdLoader2(config, this);
                    break;
                case BigoSplash:
                    item = new SplashAdHolder(config, this);
                    break;
                case Yandex:
                    item = new AppOpenAdWrapper(config, this);
                    break;
                default:
                    item = null;
            }
            if (item != null)
                slots.add(item);
        }
    }

    public void loadAll(Callback2 callback) {
        // A pass is already running, so the callback is answered at once instead of starting a
        // second pass.
        if (!loadingSlots.isEmpty()) {
            if (callback != null)
                callback.onComplete();
            return;
        }

        for (int k = 0; k < this.slots.size();k++) {
            AdSlot slot = (AdSlot) slots.get(k);
            // Slots that consent does not allow are never queued; the flag tells ConsentManager
            // whether the unit is AdMob.
            if (!ConsentManager.getInstance().canShowAd(slot.getConfig().getAdType() == AdNetwork.AdMob.ordinal()))
                continue;
            if (loadingSlots.contains(k))
                continue;
            loadingSlots.add(k);
        }
        // The pass starts with zero ready slots.
        loadInOrder(loadingSlots, 0, callback);
    }

    /**
     * Tries in order: the first full-screen manager with its last argument true, then each slot,
     * then the second manager, then the first manager again with false.
     */
    public void showAd(Activity activity, boolean forceShow) {
        if (activity == null) return;
        if (!isScheduleExpired()) return;
        boolean b = FullScreenAdManager.getInstance(UserConfig.selectedAccount).tryShowAd(AdManager.AdType.AppOpen, activity, null, null, true);
        if (b) {
            onAdShowed();
            return;
        }
        for (Object obj : slots) {
            AdSlot slot = (AdSlot) obj;
            AdUnitConfig config = slot.getConfig();
            // Slots with show type 1 are used only when forceShow is set.
            if (config.getShowType() == 1 && !forceShow)
                continue;
            if (ConsentManager.getInstance().canShowAd(config.getAdType() == AdNetwork.AdMob.ordinal())) {
                // A slot that shows returns here without calling onAdShowed; each slot is built
                // with this manager as its listener.
                if (slot.show(activity))
                return;
            }
        }
        b = FullScreenAdManager2.getInstance(UserConfig.selectedAccount).showFullScreenAd
                (AdManager.AdType.AppOpen, activity, null, null);
        if (b) {
            onAdShowed();
            return;
        }
        b = FullScreenAdManager.getInstance(UserConfig.selectedAccount).tryShowAd(AdManager.AdType.AppOpen, activity, null, null, false);
        if (b)
        onAdShowed();
    }

    @Override
    public void onAdShowed() {
        // Re-reads the stored config so the new show time is written onto the latest copy and
        // saved back, and isScheduleExpired sees it.
        cachedConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (cachedConfig == null || cachedConfig.getAppOpenConfig() == null)
            return;
        schedule = cachedConfig.getAppOpenConfig();
        schedule.setLastShowTime(currentTimeMillis());
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(cachedConfig);
    }

    // Loads the queued slots one after another until one is ready; ads of later slots are dropped.
    public void loadInOrder(final List<Integer> indexList, final int loadedCount, final Callback2 callback) {
        // Example: queue [0,2,3]. Slot 0 fails, giving [2,3] and count 0. Slot 2 becomes ready,
        // giving [3] and count 1. Slot 3 is removed and its ad cleared, then the empty queue calls
        // back.
        Integer item = (indexList.isEmpty()) ? null : indexList.get(0);
        if (item != null && item < this.slots.size()) {
            final int index = item;
            final AdSlot slot = (AdSlot) this.slots.get(index);
            if (loadedCount < 1) {
                if (!slot.isReady()) {
                    try {
                        slot.load(()-> {
                            // Ignores a callback once this index is no longer at the head of the
                            // queue, so a repeated or late callback cannot advance the queue
                            // twice.
                            if (indexList.indexOf(index) != 0)
                                return;
                            indexList.remove(0);
                            // The count grows only when the load left the slot ready.
                            int newCount = loadedCount + (slot.isReady() ? 1 : 0);
                            loadInOrder(indexList, newCount, callback);
                        });
                    } catch (Exception e) {
                        // A throwing load counts as a failure: the slot is skipped and the
                        // exception is recorded.
                        indexList.remove(0);
                        loadInOrder(indexList, loadedCount, callback);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    indexList.remove(0);
                    loadInOrder(indexList, loadedCount + 1, callback);
                }
            } else {
                // Once one slot is ready, each later slot is dequeued and any ad it holds is
                // dropped.
                indexList.remove(0);
                if (slot.isReady())
                    slot.clearAd();
                loadInOrder(indexList, loadedCount, callback);
            }
            return;
        }
        // Reached when the head index is past the slot list; emptying the queue lets loadAll start
        // a new pass.
        if (!indexList.isEmpty()) {
            indexList.clear();
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Config ad types are matched against these ordinals, so the order of the constants must stay
     * fixed.
     */
    public enum AdNetwork {
        AdMob,
        Yandex,
        Liftoff,
        AppLovin,
        Pangle,
        BigoSplash,
        EvlaZo,
        AdManager
    }
}
