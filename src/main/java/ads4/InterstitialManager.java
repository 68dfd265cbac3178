/*
 * Builds one interstitial controller for each configured ad unit, then decides per placement which
 * units to preload and which may be shown. The singleton reads the stored ad config when it is
 * built and again on reset, turns each unit's numeric type into a network and keeps the resulting
 * controllers in a list. The two preload queues hold indexes into that list: scheduleLoad fills a
 * queue and processQueue loads its entries one at a time through completion callbacks. showAd
 * applies a rolling frequency cap kept in the config's show-time list, tries the full-screen
 * managers and the controllers in a fixed order, and writes each counted show back to shared
 * preferences.
 */
package ads4;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads5.AdManager;
import app.ads5.AdRequest2;
import app.ads5.ConsentManager;

import ads.InterstitialAd2;
import ads2.AppLovinInterstitialAd;
import ads3.InterstitialAdHolder;
import app.ads10.FacebookInterstitial;
import app.ads.mediation.InneractiveInterstitialAdapter;
import app.ads.mediation.FairBidInterstitialAdapter;
import ads.manager.FullScreenAdManager2;
import app.ads11.OguryInterstitial;
import ads.pangle.PangleInterstitial;
import app.ads12.InterstitialAdWrapper;

import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.InterstitialConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdManager;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.UserConfig;

public class InterstitialManager extends AdRequest2 {
    /**
     * Created lazily by getInstance; reset rebuilds the fields of this same object rather than
     * replacing it.
     */
    private static InterstitialManager instance;
    /**
     * Stays null until loadAds finds interstitials and ads are enabled; while it is null, canShow
     * returns false and processQueue stops at once.
     */
    private InterstitialConfig config;
    /**
     * Controllers in config order, minus unknown or unsupported types, so queue entries and
     * findBySlot positions do not always match the config's unit positions.
     */
    private List<InterstitialController> ads = new ArrayList<>();

    // Indexes into ads that are waiting to be loaded
    private List<Integer> primaryQueue = new ArrayList<>();
    /**
     * Used only for CloseCall; every other placement uses the primary queue.
     */
    private List<Integer> secondaryQueue = new ArrayList<>();

    /**
     * Ordinal order matters: a unit's numeric ad type indexes values() directly, so 0 is AdMob and
     * 8 is AppLovin, and reordering constants would remap stored configs.
     */
    public enum AdNetwork {
        AdMob, MyTarget, IronSource, UnityAds, Mintegral, Smaato, Liftoff,
        Yandex, AppLovin, Pangle, Bigo, Facebook, EvlaZo, DTFairBid, DTExchange, InMobi, AdManager, Ogury;
    }

    public enum Placement {
        StreamVideo, Video, Profile, Menu, AccountChange, Channel, Global, IPTv, Timeline, Nearby, Vidotheme,
        CloseCall
    }

    private InterstitialManager() {
        loadAds();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null)
                    instance = new InterstitialManager();
            }
        }

        return instance;
    }

    /**
     * Returns with config null and no controllers when the stored config has no interstitial list
     * or consent disables ads, so later loads and shows find nothing to do.
     */
    private void loadAds() {
        var config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config == null || config.getInterstitialConfig() == null || config.getInterstitialConfig().getInterstitials() == null)
            return;

        if (!ConsentManager.getInstance().isAdsEnabled())
            return;

        this.config = config.getInterstitialConfig();
        for (AdUnit ad : this.config.getInterstitials()) {
            // Types at or past the enum size are skipped, since they would index beyond values().
            if (ad.getAdType() >= AdNetwork.values().length)
                continue;

            InterstitialController controller = null;
            AdNetwork network = AdNetwork.values()[ad.getAdType()];
            // Networks without a case, such as MyTarget or InMobi, leave controller null and are
            // dropped.
            switch (network) {
                case AdMob:
                    controller = new AdMobInterstitialAdapter(ad, config.isSkipCheck());
                    break;
                case Yandex:
                    controller = new InterstitialAdWrapper(ad);
                    break;
                case AppLovin:
                    controller = new AppLovinInterstitialAd(ad);
                    break;
                case Pangle:
                    controller = new PangleInterstitial(ad);
                    break;
                case Bigo:
                    controller = new InterstitialAdHolder(ad);
                    break;
                case Facebook:
                    controller = new FacebookInterstitial(ad);
                    break;
                case EvlaZo:
                    controller = new InterstitialAd2(ad);
                    break;
                case DTFairBid:
                    controller = new FairBidInterstitialAdapter(ad);
                    break;
                case DTExchange:
                    controller = new InneractiveInterstitialAdapter(ad);
                    break;
                case Ogury:
                    controller = new OguryInterstitial(ad);
                    break;
            }

            if (controller != null)
                this.ads.add(controller);
        }
    }

    /**
     * Runs on every showAd call, whether or not an ad is then shown, logging an event named after
     * the placement with no parameters.
     */
    private static void logAnalytics(Placement placement) {
        if (placement == null)
            return;

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext);
        instance.logEvent(placement.name(), null);
    }

    /**
     * Returns the first FairBid adapter whose unit id equals slot, or null; controllers without
     * interstitial data are skipped.
     */
    public FairBidInterstitialAdapter findBySlot(String slot) {
        for (int i = 0; i < ads.size(); i++) {
            var ad = ads.get(i);
            if (ad instanceof FairBidInterstitialAdapter && ad.getInterstitial() != null && ad.getInterstitial().getAdUnit().equals(slot))
                return (FairBidInterstitialAdapter) ad;
        }

        return null;
    }

    // Whether an ad unit with the given mode may be preloaded for the placement
    public boolean isAllowedByRule(int rule, Placement placement) {
        // Modes 0 and 1 preload for every placement except CloseCall, mode 2 only for CloseCall,
        // and any other mode never preloads.
        switch (rule) {
            case 0:
            case 1:
                return placement != Placement.CloseCall;
            case 2:
                return placement == Placement.CloseCall;
            default:
                return false;
        }
    }

    // Whether an ad unit with the given mode may be shown for the placement
    public boolean isAllowedByPolicy(int posP, Placement placement) {
        // Mode 0 blocks Global, AccountChange, Channel and CloseCall; mode 1 also allows Channel;
        // mode 2 allows only CloseCall; for example, a mode-1 unit may show on Channel and a
        // mode-0 unit may not.
        switch (posP) {
            case 0:
                return placement != Placement.Global && placement != Placement.AccountChange &&
                        placement != Placement.Channel && placement != Placement.CloseCall;
            case 1:
                return placement != Placement.Global && placement != Placement.AccountChange &&
                        placement != Placement.CloseCall;
            case 2:
                return placement == Placement.CloseCall;
            default:
                return false;
        }
    }

    // Loads queued ads one after another until enough are loaded; the rest are cleared
    private void processQueue(List<Integer> queue, int index, boolean primary, AdRequest2.Callback2 callback) {
        var i = queue.isEmpty() ? null : queue.get(0);
        // An empty queue, an index beyond ads after a reset, or a null config ends the run: the
        // queue is emptied and the callback fires.
        if (i == null || i >= ads.size() || config == null) {
            if (!queue.isEmpty())
                queue.clear();

            if (callback != null)
                callback.onComplete();
            return;
        }

        var ad = ads.get(i);
        // index counts units loaded so far in this run; a primary run keeps up to showCount of
        // them and a secondary run keeps one. With showCount 2 and queue [3, 5, 7] all loaded, 3
        // and 5 bring index to 2 and 7 is cleared.
        if ((primary && index < config.getShowCount()) || (!primary && index < 1)) {
            if (!ad.isLoaded()) {
                try {
                    // The next step runs from the load callback, so loads happen strictly one
                    // after another.
                    ad.loadAd(() -> {
                        // Ignores a callback whose entry is no longer at the head, for example
                        // after the queue was cleared, so it cannot remove another unit's entry.
                        if (queue.indexOf(i) != 0)
                            return;

                        queue.remove(0);
                        // A load that finishes without an ad moves on without counting toward the
                        // limit.
                        processQueue(queue, index + (ad.isLoaded() ? 1 : 0), primary, callback);
                    });
                } catch (Exception e) {
                    // A load that throws is skipped like a failed one; the exception is recorded
                    // after the rest of the chain has been started.
                    queue.remove(0);
                    processQueue(queue, index, primary, callback);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                queue.remove(0);
                processQueue(queue, index + 1, primary, callback);
            }
        } else {
            // Past the limit the entry is dropped and an already loaded ad is cleared.
            queue.remove(0);
            if (ad.isLoaded())
                ad.clearAd();
            processQueue(queue, index, primary, callback);
        }
    }

    /**
     * Does nothing before the first getInstance. Load callbacks still pending keep working on the
     * replaced queue lists, because processQueue captured them.
     */
    public static void reset() {
        if (instance == null)
            return;

        getInstance().config = null;
        getInstance().ads = new ArrayList<>();
        getInstance().primaryQueue = new ArrayList<>();
        getInstance().secondaryQueue = new ArrayList<>();
        getInstance().loadAds();
    }

    public void scheduleLoad(Placement placement, AdRequest2.Callback2 callback) {
        boolean primary = placement != Placement.CloseCall;
        // A non-empty primary queue means a primary run is still going, so this call only
        // completes the callback.
        if (primary && !primaryQueue.isEmpty()) {
            if (callback != null)
                callback.onComplete();
            return;
        }

        // A secondary run starts only when its queue was empty; otherwise new indexes are appended
        // and the running chain reaches them, since it always reads the head.
        boolean shouldProcess = !primary && secondaryQueue.isEmpty();
        for (int i = 0; i < ads.size(); i++) {
            var ad = ads.get(i).getInterstitial();
            // A unit must pass the preload mode for this placement and consent, which is asked
            // with a flag telling whether the unit is AdMob.
            if (ad == null || !isAllowedByRule(ad.getShowType(), placement) ||
                    !ConsentManager.getInstance().canShowAd(ad.getAdType() == AdNetwork.AdMob.ordinal()))
                continue;

            if (primary) {
                if (!primaryQueue.contains(i))
                    primaryQueue.add(i);
            } else {
                if (!secondaryQueue.contains(i))
                    secondaryQueue.add(i);
            }
        }

        // Primary calls always start a run, and an empty queue completes at once; secondary calls
        // that only appended complete immediately.
        if (primary)
            processQueue(primaryQueue, 0, true, callback);
        else if (shouldProcess)
            processQueue(secondaryQueue, 0, false, callback);
        else if (callback != null)
            callback.onComplete();
    }

    /**
     * Writes the in-memory interstitial config, including show times, back into the stored ad
     * config; does nothing when none is stored.
     */
    private void saveConfig() {
        var config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config == null)
            return;

        config.setInterstitialConfig(this.config);
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(config);
    }

    private void recordShown(Placement placement) {
        // CloseCall shows are not counted toward the cap.
        if (placement == Placement.CloseCall)
            return;

        this.config.getShowTimeList().add(currentTimeMillis());
        saveConfig();
    }

    /**
     * Rolling cap: times older than showPeriod ms are pruned, then a show is allowed while fewer
     * than showCount remain. With showCount 3, a one-hour period and shows 10, 50 and 70 minutes
     * ago, the 70-minute entry is pruned, 2 remain, so a show is allowed.
     */
    private boolean canShow(Placement placement) {
        if (config == null)
            return false;

        // CloseCall bypasses the cap entirely.
        if (placement == Placement.CloseCall)
            return true;

        long currentTime = currentTimeMillis();
        List<Long> list = config.getShowTimeList();
        boolean removeTimes = false;
        // Walks backward so removing by index does not skip the next entry.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) + config.getShowPeriod() < currentTime) {
                list.remove(i);
                removeTimes = true;
            }
        }

        // Persists only when pruning changed the list.
        if (removeTimes)
            saveConfig();

        return list.size() < config.getShowCount();
    }

    public boolean show(Placement placement, Activity activity, boolean forward) {
        return showAd(placement, activity, forward, null);
    }

    /**
     * Order: FullScreenAdManager with flag true, then controllers in list order, then
     * FullScreenAdManager2, then FullScreenAdManager with flag false; the first success is
     * recorded and returns true.
     */
    public boolean showAd(Placement placement, Activity activity, boolean forward, InterstitialController.ShowCallback callback) {
        logAnalytics(placement);

        if (!canShow(placement))
            return false;

        if (FullScreenAdManager.getInstance(UserConfig.selectedAccount).tryShowAd(AdManager.AdType.Interstitial, activity, placement, callback, true)) {
            recordShown(placement);
            return true;
        }

        for (var en : this.ads) {
            var ad = en.getInterstitial();
            // A controller is skipped without consent or when its unit's show mode forbids this
            // placement.
            if (ad == null || !ConsentManager.getInstance().canShowAd(ad.getAdType() == AdNetwork.AdMob.ordinal()) ||
                    !isAllowedByPolicy(ad.getShowType(), placement))
                continue;

            if (en.show(placement, activity, callback)) {
                recordShown(placement);
                return true;
            }
        }

        // Nothing has shown yet here; with forward set, a consent check is started whose callback
        // schedules a preload for this placement, while the remaining fallbacks are still tried.
        if (forward) {
            ConsentManager.getInstance().checkAndRequest(false, () -> {
                scheduleLoad(placement, null);
            });
        }

        if (FullScreenAdManager2.getInstance(UserConfig.selectedAccount).showFullScreenAd(AdManager.AdType.Interstitial, activity, placement, callback)) {
            recordShown(placement);
            return true;
        }

        if (FullScreenAdManager.getInstance(UserConfig.selectedAccount).tryShowAd(AdManager.AdType.Interstitial, activity, placement, callback, false)) {
            recordShown(placement);
            return true;
        }

        return false;
    }
}
