/*
 * Keeps native and banner ads in memory, keyed by placement id, and hands them to dialog lists,
 * chats, calls, stories, a timeline and sponsored chat slots. Placements come from the stored
 * in-app ad config: init builds a MultiSdkNativeAdLoader for each configured placement id, and the
 * queue methods ask those loaders to load one placement at a time. Loaders report back through the
 * NativeAdListener2 callbacks. These file each loaded AdItem into the map for its PlacementType,
 * drop or move it on click, impression or removal, and post NotificationCenter events so screens
 * reload. Several getters pick the ad with the lowest priority number, and most return nothing
 * when ConsentManager.canShowAd refuses.
 */
package app.ads7;

import android.util.SparseArray;

import androidx.collection.LongSparseArray;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;
import app.ads5.ConsentManager;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ads.manager.FullScreenAdManager2;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdLimits;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdManager;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

import messages.AdMessageItem;
import messages.MessageWithAds;

/**
 * Single shared instance. init passes this manager to every loader as its listener, so the maps
 * below change both from loader callbacks and from the public getters and queue methods.
 */
public class NativeAdManager extends AdRequest2 implements NativeAdListener2 {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile NativeAdManager instance = null;
    /**
     * Keyed by AdPlacement id and filled only by init, so it stays empty when the config has no
     * native units or ConsentManager reports ads disabled.
     */
    private LongSparseArray<MultiSdkNativeAdLoader> loaders;
    /**
     * Loaded dialog-list ads keyed by placement id. onNativeAdsLoaded adds them, notifyAdReload
     * removes them, and getAdById and getSortedAds read them.
     */
    private LongSparseArray<AdItem> dialogAds;
    private LongSparseArray<AdItem> chatAds;
    private LongSparseArray<AdItem> fullScreenAds;
    private LongSparseArray<AdItem> callAds;
    /**
     * Call ads that onAdRemoved took out of callAds. getNextAd falls back to these when callAds is
     * empty, and a fresh load for the same id clears the entry.
     */
    private LongSparseArray<AdItem> updatedCallAds;
    private LongSparseArray<AdItem> vodAds;
    /**
     * Sponsored chat ads ready to show, keyed by placement id.
     */
    private LongSparseArray<AdItem> sponsoredAds;
    /**
     * Sponsored ads moved here by onAdRemoved, with loadedAt restamped to the removal time.
     * getAdForCategory can return one again for the same counter until its expire period passes.
     */
    private LongSparseArray<AdItem> sponsoredAdsRemoved;
    /**
     * Maps a priority to the List<AdItem> of timeline ads loaded for it, newest first and at
     * most five per priority.
     */
    private SparseArray timelineSparse;
    /**
     * Every list in timelineSparse flattened into one and ordered by ascending priority number. It
     * is rebuilt on each timeline load and rotated by getNextTimelineAd.
     */
    private List<AdItem> timelineAds;
    /**
     * Placement ids still to load for the dialog list. The head is the id currently loading, and
     * it is removed when its load finishes.
     */
    private List<Long> dialogQueue;
    /**
     * Placement ids still to load for chat placements, handled the same way as dialogQueue.
     */
    private List<Long> chatQueue;

    /**
     * Config snapshot read in init and re-read in onAdShown. hasConfigAds and both queue builders
     * use it.
     */
    private AdConfig4 config;

    /**
     * The config stores placement types as ints, which are turned into these constants with
     * ordinal() and values()[type]. Reordering or inserting constants therefore changes which
     * stored type means what.
     */
    public enum PlacementType {
        DialogNative,               //0
        VodNative,                  //1
        TimelineNative,             //2
        DialogAdaptive,             //3
        ChatAdaptive,               //4
        MyTargetNative,             //5
        FullScreenNative,           //6
        MintegralNative,            //7
        CallNative,                 //8
        SmaatoNative,               //9
        LiftoffNative,              //10
        YandexNative,               //11
        AppLovinNative,             //12
        PangleNative,               //13
        BigoNative,                 //14
        FacebookNative,             //15
        EvlaZoDialogNative,        //16
        EvlaZoFullScreenNative,    //17
        EvlaZoCallNative,          //18
        EvlaZoDialogBanner,        //19
        InMobiNative,               //20
        AdManagerDialogNative,      //21
        AdManagerFullScreenNative,  //22
        AdManagerCallNative,        //23
        AdManagerDialogBanner,      //24
        ChatSponsoredNative,        //25
        AdManagerChatSponsoredNative//26
    }

    /**
     * True when the full-screen cap is due: more than getTimeLimit() ms have passed since the last
     * full-screen show, or the story or user interval counter has reached its limit. A limit of
     * zero or less turns that check off, and a missing story config gives false. Example: time
     * limit 60000, last show at 1000, now 62000 gives 62000 > 61000, so true.
     */
    private boolean isAdLimitReached() {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null && config.getStoryConfig() != null) {
            AdLimits limits = config.getStoryConfig();
            if (limits.getTimeLimit() > 0 && currentTimeMillis() > SharedPreferencesManager.getDefaultInstance().getLastShowFullScreenNativeTime() + limits.getTimeLimit()) {
                return true;
            }
            if (limits.getStoryCountLimit() > 0 && SharedPreferencesManager.getDefaultInstance().getStoryIntervalCount() >= limits.getStoryCountLimit()) {
                return true;
            }
            if (limits.getUserCountLimit() > 0 && SharedPreferencesManager.getDefaultInstance().getUserIntervalCount() >= limits.getUserCountLimit()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the stored config afresh instead of the cached field, so it sees a config saved after
     * init. Returns true if any non-null unit carries the ChatAdaptive ordinal.
     */
    public boolean hasChatAdaptive() {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        ArrayList<AdPlacement> placements = config != null ? config.getNativeUnits() : null;
        if (placements != null) {
            for (AdPlacement tmp : placements) {
                if (tmp != null) {
                    if (tmp.getType() == PlacementType.ChatAdaptive.ordinal()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Precondition for both queue methods: they iterate the cached config's native unit list.
     */
    private boolean hasConfigAds() {
        return config != null && config.getNativeUnits() != null;
    }


    private NativeAdManager() {
        init();
    }

    /**
     * Creates the singleton lazily. The second null check inside the lock stops two threads that
     * both saw null from building two managers.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passed to ConsentManager.canShowAd to tell native placements from the rest. Any type not
     * listed, such as EvlaZoDialogNative or AdManagerDialogNative, counts as non-native.
     */
    public static boolean isNativeType(PlacementType type) {
        return type == PlacementType.DialogNative
                || type == PlacementType.VodNative
                || type == PlacementType.TimelineNative
                || type == PlacementType.DialogAdaptive
                || type == PlacementType.ChatAdaptive
                || type == PlacementType.FullScreenNative
                || type == PlacementType.CallNative
                || type == PlacementType.ChatSponsoredNative;
    }

    /**
     * Takes the raw int type from AdPlacement. It decides whether tracker events are logged as
     * Banner, and whether refreshBanner has a view to detach.
     */
    public boolean isBannerType(int type) {
        return type == PlacementType.DialogAdaptive.ordinal() ||
                type == PlacementType.ChatAdaptive.ordinal() ||
                type == PlacementType.EvlaZoDialogBanner.ordinal();
    }

    public static boolean isEvlaZoType(PlacementType type) {
        return type == PlacementType.EvlaZoDialogNative
                || type == PlacementType.EvlaZoDialogBanner
                || type == PlacementType.EvlaZoFullScreenNative
                || type == PlacementType.EvlaZoCallNative;
    }

    /**
     * Null-safe. buildAdResponse uses it to give DialogNative ads from this network their own
     * code.
     */
    public static boolean isLiftoff(AdItem NativeAdItem) {
        return NativeAdItem != null && NativeAdItem.getAdNetwork() == AdSdkHelper.AdNetwork.Liftoff;
    }

    /**
     * Replaces every map and queue with an empty one, then creates loaders from the stored config.
     * Loaders exist only when the config has native units and ads are enabled; otherwise queued
     * ids are skipped because no loader is found for them.
     */
    private void init() {
        loaders = new LongSparseArray<>();
        dialogAds = new LongSparseArray<>();
        chatAds = new LongSparseArray<>();
        fullScreenAds = new LongSparseArray<>();
        callAds = new LongSparseArray<>();
        updatedCallAds = new LongSparseArray<>();
        vodAds = new LongSparseArray<>();
        timelineSparse = new SparseArray();
        timelineAds = new ArrayList<>();
        sponsoredAds = new LongSparseArray<>();
        sponsoredAdsRemoved = new LongSparseArray<>();
        dialogQueue = new ArrayList<>();
        chatQueue = new ArrayList<>();

        config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null && config.getNativeUnits() != null && ConsentManager.getInstance().isAdsEnabled()) {
            for (AdPlacement ad : config.getNativeUnits()) {
                // A repeated placement id in the config replaces the earlier loader under that id.
                MultiSdkNativeAdLoader loader = new MultiSdkNativeAdLoader(ad, this, config.isSkipCheck());
                loaders.put(ad.getId(), loader);
            }
        }
    }

    /**
     * Drops cached ads and queues and asks the MessagesController of accounts 0 to 5 to re-sort
     * dialogs. It then runs init, so loaders are rebuilt from the current stored config.
     */
    public static void reset() {
        getInstance().loaders = new LongSparseArray<>();
        getInstance().dialogAds = new LongSparseArray<>();
        getInstance().chatAds = new LongSparseArray<>();
        getInstance().fullScreenAds = new LongSparseArray<>();
        getInstance().vodAds = new LongSparseArray<>();
        getInstance().timelineSparse = new SparseArray();
        getInstance().timelineAds = new ArrayList<>();
        getInstance().dialogQueue = new ArrayList<>();
        getInstance().chatQueue = new ArrayList<>();

        MessagesController.getInstance(0).sortDialogs(null);
        MessagesController.getInstance(1).sortDialogs(null);
        MessagesController.getInstance(2).sortDialogs(null);
        MessagesController.getInstance(3).sortDialogs(null);
        MessagesController.getInstance(4).sortDialogs(null);
        MessagesController.getInstance(5).sortDialogs(null);

        getInstance().init();
    }

    /**
     * Clears a placement's cached ad so it gets reloaded, and tells the matching screens through
     * NotificationCenter. Types with no case below, such as TimelineNative, only go through the
     * banner step.
     */
    private void notifyAdReload(AdPlacement placement) {
        if (placement != null) {
            // Must run before the removals below, because refreshBanner finds the banner view
            // through dialogAds or chatAds. Removing first would leave the view attached.
            refreshBanner(placement);
            // placement.getType() must be a valid ordinal here; values()[type] throws
            // ArrayIndexOutOfBoundsException otherwise.
            switch (PlacementType.values()[placement.getType()]) {
                case DialogNative:
                case DialogAdaptive:
                case YandexNative:
                case AppLovinNative:
                case BigoNative:
                case EvlaZoDialogNative:
                case FacebookNative:
                case PangleNative:
                case EvlaZoDialogBanner:
                    dialogAds.remove(placement.getId());
                    NotificationCenter.getGlobalInstance().postNotificationNameOnUIThread(NotificationCenter.AdDialogsNeedReload);
                    break;
                case ChatAdaptive:
                    chatAds.remove(placement.getId());
                    break;
                case VodNative:
                    vodAds.remove(placement.getId());
                    NotificationCenter.getGlobalInstance().postNotificationNameOnUIThread(NotificationCenter.AdVodNeedReload);
                    break;
                case FullScreenNative:
                case EvlaZoFullScreenNative:
                    fullScreenAds.remove(placement.getId());
                    // Full-screen ads post closeStory on the selected account's
                    // NotificationCenter, not on the global one.
                    NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationNameOnUIThread(NotificationCenter.closeStory);
                    break;
                case CallNative:
                case EvlaZoCallNative:
                    callAds.remove(placement.getId());
                    updatedCallAds.remove(placement.getId());
                    NotificationCenter.getGlobalInstance().postNotificationNameOnUIThread(NotificationCenter.updateCallNative);
                    break;
                case ChatSponsoredNative:
                    sponsoredAds.remove(placement.getId());
                    sponsoredAdsRemoved.remove(placement.getId());
                    NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationNameOnUIThread(NotificationCenter.didRemoveSponsoredNativeAd);
                    break;
            }
        }
    }

    /**
     * Adds one to the stored story counter that isAdLimitReached compares with
     * getStoryCountLimit().
     */
    public void incrementShownCount() {
        int count = SharedPreferencesManager.getDefaultInstance().getStoryIntervalCount();
        SharedPreferencesManager.getDefaultInstance().setStoryIntervalCount(count + 1);
    }

    /**
     * Adds one to the stored user counter that isAdLimitReached compares with getUserCountLimit().
     */
    public void incrementSecondCount() {
        int count = SharedPreferencesManager.getDefaultInstance().getUserIntervalCount();
        SharedPreferencesManager.getDefaultInstance().setUserIntervalCount(count + 1);
    }

    /**
     * Starts a new cap window by storing now as the last full-screen show time and zeroing both
     * counters. isAdLimitReached then stays false until the time limit passes or a counter reaches
     * its limit again.
     */
    public void resetCounters() {
        SharedPreferencesManager.getDefaultInstance().setLastShowFullScreenNativeTime(currentTimeMillis());
        SharedPreferencesManager.getDefaultInstance().setStoryIntervalCount(0);
        SharedPreferencesManager.getDefaultInstance().setUserIntervalCount(0);
    }

    /**
     * Files a loaded AdItem into the map for its placement type, then records a Loaded event, also
     * for types with no case. For dialog and VOD types, the ads of linked placements are dropped
     * first, so only the newest of a linked group stays cached. Timeline loads split the batch
     * into one AdItem per NativeAd.
     */
    @Override
    public void onNativeAdsLoaded(AdItem NativeAdItem, List<NativeAd> ads) {
        AdPlacement model = NativeAdItem.getModel();
        switch (PlacementType.values()[model.getType()]) {
            case DialogNative:
            case DialogAdaptive:
            case YandexNative:
            case AppLovinNative:
            case BigoNative:
            case EvlaZoDialogNative:
            case FacebookNative:
            case PangleNative:
            case EvlaZoDialogBanner:
                // Drop every ad of the linked placements, then keep only this one
                if (model.getLinkedAdIds() != null && !model.getLinkedAdIds().isEmpty()) {
                    for (long m : model.getLinkedAdIds()) {
                        dialogAds.remove(m);
                    }
                } else {
                    dialogAds.remove(model.getId());
                }
                // If the linked list doesn't contain this placement's own id, an older entry under
                // that id is simply overwritten here.
                dialogAds.put(model.getId(), NativeAdItem);

                // The reload notification is posted on the UI thread after a 1000 ms delay.
                AndroidUtilities.runOnUIThread(() -> {
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.AdDialogsNeedReload);
                }, 1000);
                break;
            case ChatAdaptive:
                chatAds.put(model.getId(), NativeAdItem);
                break;
            case VodNative:
                // Applies the same linked-group rule as the dialog case, to vodAds.
                if (model.getLinkedAdIds() != null && !model.getLinkedAdIds().isEmpty()) {
                    for (long m : model.getLinkedAdIds()) {
                        vodAds.remove(m);
                    }
                } else {
                    vodAds.remove(model.getId());
                }
                vodAds.put(model.getId(), NativeAdItem);

                AndroidUtilities.runOnUIThread(() -> {
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.AdVodNeedReload);
                }, 1000);
                break;
            case TimelineNative:
                int priority = model.getPriority();
                // SparseArray is raw, so each value is cast back to List<AdItem> below.
                if (timelineSparse.get(priority) == null) {
                    timelineSparse.put(priority, new ArrayList<>());
                }

                // Keep at most five newest ads per priority
                for (NativeAd ad : ads) {
                    // Example: priority 2 already holds five items and a batch of two ads arrives.
                    // Each new item is inserted at index 0, the list grows to six, and index 5 is
                    // removed, so the two oldest items go.
                    List<NativeAd> arr = new ArrayList<>();
                    arr.add(ad);
                    AdItem item1 = new AdItem(model);
                    item1.setNativeAds(arr);
                    ((List<AdItem>) timelineSparse.get(priority)).add(0, item1);
                    if (((List<AdItem>) timelineSparse.get(priority)).size() > 5) {
                        ((List<AdItem>) timelineSparse.get(priority)).remove(5);
                    }
                }

                // Rebuilt from scratch, so any rotation done by getNextTimelineAd is lost and
                // items come back newest first within each priority.
                timelineAds.clear();
                for (int i = 0; i < timelineSparse.size(); i++) {
                    int key = timelineSparse.keyAt(i);
                    timelineAds.addAll((List<AdItem>) timelineSparse.get(key));
                }

                // Sorts by ascending priority number. Collections.sort is stable, so items with
                // equal priority keep their newest-first order.
                Collections.sort(timelineAds, (x, y) -> {
                    if (x.getModel().getPriority() > y.getModel().getPriority()) {
                        return 1;
                    }
                    if (x.getModel().getPriority() < y.getModel().getPriority()) {
                        return -1;
                    }
                    return 0;
                });
                break;
            case FullScreenNative:
            case EvlaZoFullScreenNative:
                // Full-screen ads are only added here. They leave through notifyAdReload or
                // onAdRemoved.
                fullScreenAds.put(model.getId(), NativeAdItem);
                break;
            case CallNative:
            case EvlaZoCallNative:
                callAds.put(model.getId(), NativeAdItem);
                // A fresh call ad replaces the copy that onAdRemoved kept in updatedCallAds.
                updatedCallAds.remove(model.getId());

                // Posted without a delay, unlike the dialog and VOD reloads.
                AndroidUtilities.runOnUIThread(() -> {
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.updateCallNative);
                });
                break;
            case ChatSponsoredNative:
                // Clearing the removed copy lets getAdForCategory serve the fresh ad from
                // sponsoredAds.
                sponsoredAds.put(model.getId(), NativeAdItem);
                sponsoredAdsRemoved.remove(model.getId());
                NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationNameOnUIThread(NotificationCenter.didLoadSponsoredNativeAd);

                break;
        }

        AdEventTracker.recordEventForAdType(model.getId(),
                isBannerType(model.getType()) ? AppOpenManager.AdType.Banner : AppOpenManager.AdType.Native,
                AdEventTracker.EventType.Loaded);
    }

    /**
     * When loaded is true the loader gets retryStepTwo, otherwise retryStepThree. The cached ad is
     * dropped and screens told to reload when loaded is false or the placement closes after a
     * click. A Click event is recorded only when loaded is true.
     */
    @Override
    public void onAdLoadStateChanged(AdPlacement placement, boolean loaded) {
        if (placement != null) {
            MultiSdkNativeAdLoader loader = loaders.get(placement.getId());
            if (loader != null) {
                if (loaded) {
                    loader.retryStepTwo();
                } else {
                    loader.retryStepThree();
                }
            }
            if (loaded == false || placement.isCloseAfterClick()) {
                notifyAdReload(placement);
            }
            if (loaded) {
                AdEventTracker.recordEventForAdType(placement.getId(),
                        isBannerType(placement.getType()) ? AppOpenManager.AdType.Banner : AppOpenManager.AdType.Native,
                        AdEventTracker.EventType.Click);
            }
        }
    }

    /**
     * Each impression drops the placement's cached ad, so a new one is loaded and the screen
     * refreshed.
     */
    @Override
    public void onAdImpression(AdPlacement placement) {
        notifyAdReload(placement);
    }

    /**
     * Only banner types have a view to detach. ChatAdaptive looks in chatAds; the other banner
     * types look in dialogAds.
     */
    private void refreshBanner(AdPlacement placement) {
        if (isBannerType(placement.getType())) {
            AdItem item;
            if (placement.getType() == PlacementType.ChatAdaptive.ordinal()) {
                item = chatAds.get(placement.getId());
            } else {
                item = dialogAds.get(placement.getId());
            }
            if (item != null && item.getBannerView() != null) {
                BannerAdHelper.detachView(item.getBannerView());
            }
        }
    }

    /**
     * What happens depends on the placement type, and an Impression event is recorded afterwards
     * for every type, including ones with no branch.
     */
    @Override
    public void onAdRemoved(AdPlacement placement) {
        if (placement.getType() == PlacementType.ChatAdaptive.ordinal()) {
            chatAds.remove(placement.getId());
        } else if (placement.getType() == PlacementType.FullScreenNative.ordinal() || placement.getType() == PlacementType.EvlaZoFullScreenNative.ordinal()) {
            // Restarts the full-screen cap window before the ad is dropped.
            resetCounters();
            fullScreenAds.remove(placement.getId());
        } else if (placement.getType() == PlacementType.CallNative.ordinal() || placement.getType() == PlacementType.EvlaZoCallNative.ordinal()) {
            // Moved rather than dropped, so getNextAd can still return it while no fresh call ad
            // is cached.
            AdItem NativeAdItem = callAds.get(placement.getId());
            updatedCallAds.put(placement.getId(), NativeAdItem);
            callAds.remove(placement.getId());
        } else if (placement.getType() == PlacementType.ChatSponsoredNative.ordinal()) {
            AdItem NativeAdItem = sponsoredAds.get(placement.getId());
            if (NativeAdItem != null) {
                // Restamping loadedAt makes the expire period in getAdForCategory count from the
                // removal, not from the load. Example: expire period 30000, removed at 100000: the
                // ad can be returned for the same counter until 130000.
                NativeAdItem.setLoadedAt(currentTimeMillis());
                sponsoredAdsRemoved.put(placement.getId(), NativeAdItem);
                sponsoredAds.remove(placement.getId());
            }
        }
        AdEventTracker.recordEventForAdType(placement.getId(),
                isBannerType(placement.getType()) ? AppOpenManager.AdType.Banner : AppOpenManager.AdType.Native,
                AdEventTracker.EventType.Impression);
    }

    /**
     * Queues the ids of configured units whose type is in placements and allowed by consent,
     * skipping ids already queued. Loading starts only if the queue was empty beforehand. A
     * non-empty queue already has a load chain running, and that chain reaches the appended ids.
     */
    public void queueChatAds(List<PlacementType> placements) {
        if (loaders == null || !hasConfigAds()) {
            return;
        }
        if (placements != null && !placements.isEmpty()) {
            boolean firstPosted = chatQueue.isEmpty();
            for (AdPlacement tmp : config.getNativeUnits()) {
                // Guards values()[type] against stored types this enum doesn't have.
                if (tmp.getType() >= PlacementType.values().length) {
                    continue;
                }

                PlacementType placement = PlacementType.values()[tmp.getType()];
                if (placements.contains(placement) && ConsentManager.getInstance().canShowAd(NativeAdManager.isNativeType(placement))) {
                    if (!chatQueue.contains(tmp.getId())) {
                        chatQueue.add(tmp.getId());
                    }
                }
            }

            if (firstPosted) {
                loadNextInQueue(chatQueue, null);
            }
        }
    }

    /**
     * Queues every configured dialog-list type that consent allows, loads them in order, and calls
     * callback once the queue drains. If the queue is already non-empty, a previous chain is
     * running; callback is then called at once and does not wait for that chain. With no loaders
     * or config, callback is also called at once.
     */
    public void loadDialogQueue(Callback2 callback) {
        if (loaders == null || !hasConfigAds()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        if (dialogQueue.isEmpty()) {
            for (AdPlacement tmp : config.getNativeUnits()) {
                if (tmp.getType() >= PlacementType.values().length) {
                    continue;
                }

                PlacementType placement = PlacementType.values()[tmp.getType()];
                if (placement == PlacementType.DialogNative
                        || placement == PlacementType.DialogAdaptive
                        || placement == PlacementType.YandexNative
                        || placement == PlacementType.AppLovinNative
                        || placement == PlacementType.BigoNative
                        || placement == PlacementType.EvlaZoDialogNative
                        || placement == PlacementType.FacebookNative
                        || placement == PlacementType.PangleNative
                        || placement == PlacementType.EvlaZoDialogBanner) {
                    if (ConsentManager.getInstance().canShowAd(NativeAdManager.isNativeType(placement))) {
                        if (!dialogQueue.contains(tmp.getId())) {
                            dialogQueue.add(tmp.getId());
                        }
                    }
                }
            }
            // Called even when no id qualified; the empty queue then goes straight to
            // callback.onComplete.
            loadNextInQueue(dialogQueue, callback);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    // Loads the queued placements one after another; each load continues with the next id
    private void loadNextInQueue(List<Long> placements, final Callback2 callback) {
        // The head id stays in the list while it loads. That keeps the queue non-empty, so
        // loadDialogQueue and queueChatAds don't start a second chain.
        Long next = placements.isEmpty() ? null : placements.get(0);
        if (next != null) {
            final long m = next;
            MultiSdkNativeAdLoader loader = loaders.get(m);
            // An id without a loader is dropped, and the next one is tried at once.
            if (loader == null) {
                placements.remove(0);
                loadNextInQueue(placements, callback);
                return;
            }
            try {
                loader.loadAd2(() -> {
                    // The head is removed only if it is still this id, so a repeated completion
                    // callback for the same load doesn't remove the next placement's id.
                    if (placements.indexOf(m) == 0) {
                        placements.remove(0);
                        loadNextInQueue(placements, callback);
                    }
                });
            } catch (Exception e) {
                placements.remove(0);
                loadNextInQueue(placements, callback);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            // The list can only be non-empty here when its head is null; clearing it ends the
            // chain.
            if (placements.isEmpty() == false) {
                placements.clear();
            }
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Calls scheduleDismiss on every loader; the ads cached in the maps are left as they are.
     */
    public void pauseAll() {
        for (int i = 0; i < loaders.size(); i++) {
            MultiSdkNativeAdLoader loader = loaders.get(loaders.keyAt(i));
            if (loader != null) {
                loader.scheduleDismiss();
            }
        }
    }

    /**
     * Returns the live timelineAds list, not a copy, so the caller's list changes when a later
     * timeline load clears and refills it. When consent is refused, a new empty list is returned
     * instead.
     */
    public List getAds() {
        if (!ConsentManager.getInstance().canShowAd(true)) {
            return new ArrayList<>();
        }

        return timelineAds;
    }

    /**
     * Returns the head of timelineAds and moves it to the tail, so repeated calls cycle through
     * the list. Example: [A, B, C] returns A and leaves [B, C, A]. An empty list, or a head whose
     * model isn't TimelineNative, gives null.
     */
    public AdItem getNextTimelineAd() {
        if (!ConsentManager.getInstance().canShowAd(true)) {
            return null;
        }

        if (!timelineAds.isEmpty()) {
            AdItem item = timelineAds.get(0);
            if (item != null && item.getModel() != null && item.getModel().getType() == PlacementType.TimelineNative.ordinal()) {
                // Move the returned ad to the end so ads rotate
                timelineAds.remove(item);
                timelineAds.add(item);
                return item;
            }
        }

        return null;
    }

    /**
     * Picks the cached call ad with the lowest priority number, looking in updatedCallAds only
     * when callAds is empty. On a tie the smaller placement id wins: LongSparseArray walks keys in
     * ascending order, and only a strictly lower priority replaces the current pick.
     */
    public AdItem getNextAd() {
        if (!ConsentManager.getInstance().canShowAd(true)) {
            return null;
        }

        AdItem NativeAdItem = null;
        if (!callAds.isEmpty()) {
            for (int i = 0; i < callAds.size(); i++) {
                long id = callAds.keyAt(i);
                AdItem tmp = callAds.get(id);

                if (NativeAdItem == null || tmp != null && NativeAdItem.getModel().getPriority() > tmp.getModel().getPriority()) {
                    NativeAdItem = tmp;
                }
            }
        } else if (!updatedCallAds.isEmpty()) {
            for (int i = 0; i < updatedCallAds.size(); i++) {
                long id = updatedCallAds.keyAt(i);
                AdItem tmp = updatedCallAds.get(id);

                if (NativeAdItem == null || tmp != null && NativeAdItem.getModel().getPriority() > tmp.getModel().getPriority()) {
                    NativeAdItem = tmp;
                }
            }
        }


        return NativeAdItem;
    }

    /**
     * Picks the sponsored ad with the lowest priority number and stamps it with counter through
     * setShownAt. When none is ready, an ad in sponsoredAdsRemoved is returned again only if its
     * shownAt equals counter and it hasn't expired; an expire period of -1 means it never expires.
     * A removed ad therefore stays in its own slot, and other counters get null.
     */
    public AdItem getAdForCategory(long counter) {
        if (!ConsentManager.getInstance().canShowAd(true)) {
            return null;
        }

        AdItem NativeAdItem = null;
        if (!sponsoredAds.isEmpty()) {
            for (int i = 0; i < sponsoredAds.size(); i++) {
                long id = sponsoredAds.keyAt(i);
                AdItem tmp = sponsoredAds.get(id);

                if (NativeAdItem == null || tmp != null && NativeAdItem.getModel().getPriority() > tmp.getModel().getPriority()) {
                    NativeAdItem = tmp;
                }
            }

            if (NativeAdItem != null) {
                NativeAdItem.setShownAt(counter);
            }
        } else if (!sponsoredAdsRemoved.isEmpty()) {
            for (int i = 0; i < sponsoredAdsRemoved.size(); i++) {
                long id = sponsoredAdsRemoved.keyAt(i);
                AdItem tmp = sponsoredAdsRemoved.get(id);
                if (tmp != null && tmp.getShownAt() == counter &&
                        (tmp.getModel().getExpirePeriod() == -1 || currentTimeMillis() < tmp.getLoadedAt() + tmp.getModel().getExpirePeriod())) {
                    // The first match becomes the initial pick, and later matches replace it only
                    // with a strictly lower priority number.
                    NativeAdItem = NativeAdItem != null ? NativeAdItem : tmp;
                    if (NativeAdItem.getModel().getPriority() > tmp.getModel().getPriority()) {
                        NativeAdItem = tmp;
                    }
                }
            }
        }

        return NativeAdItem;
    }

    /**
     * Sets v to the placement id and r to time, then writes one numeric code into k, b and u
     * according to the placement type. Each code is one of those tested by the is* methods below.
     * Types not listed here leave k, b and u untouched.
     */
    public TLRPC.Pa buildAdResponse(AdItem NativeAdItem, int time) {
        TLRPC.Pa pa = new TLRPC.Pa();
        pa.v = NativeAdItem.getModel().getId();
        pa.r = time;

        if (NativeAdItem.getModel().getType() == PlacementType.DialogNative.ordinal()) {
            // DialogNative gets a different code when isLiftoff matches; isDialogNativeLiftoff
            // tests for that code instead of isDialogNative.
            if (isLiftoff(NativeAdItem) == false) {
                pa.k = 9708;
                pa.b = 9708;
                pa.u = 9708;
            } else {
                pa.k = 9720;
                pa.b = 9720;
                pa.u = 9720;
            }
        } else if (NativeAdItem.getModel().getType() == PlacementType.DialogAdaptive.ordinal()) {
            pa.k = 9709;
            pa.b = 9709;
            pa.u = 9709;
        } else if (NativeAdItem.getModel().getType() == PlacementType.YandexNative.ordinal()) {
            pa.k = 9713;
            pa.b = 9713;
            pa.u = 9713;
        } else if (NativeAdItem.getModel().getType() == PlacementType.AppLovinNative.ordinal()) {
            pa.k = 9714;
            pa.b = 9714;
            pa.u = 9714;
        } else if (NativeAdItem.getModel().getType() == PlacementType.BigoNative.ordinal()) {
            pa.k = 9715;
            pa.b = 9715;
            pa.u = 9715;
        } else if (NativeAdItem.getModel().getType() == PlacementType.FacebookNative.ordinal()) {
            pa.k = 9716;
            pa.b = 9716;
            pa.u = 9716;
        } else if (NativeAdItem.getModel().getType() == PlacementType.PangleNative.ordinal()) {
            pa.k = 9717;
            pa.b = 9717;
            pa.u = 9717;
        } else if (NativeAdItem.getModel().getType() == PlacementType.EvlaZoDialogNative.ordinal()) {
            pa.k = 9718;
            pa.b = 9718;
            pa.u = 9718;
        } else if (NativeAdItem.getModel().getType() == PlacementType.EvlaZoDialogBanner.ordinal()) {
            pa.k = 9719;
            pa.b = 9719;
            pa.u = 9719;
        }

        return pa;
    }

    /**
     * Returns the cached full-screen ad with the lowest priority number, with ties going to the
     * smaller placement id. Null when none is cached or consent is refused.
     */
    public AdItem getFullScreenAd() {
        if (!ConsentManager.getInstance().canShowAd(true)) {
            return null;
        }

        AdItem NativeAdItem = null;
        if (!fullScreenAds.isEmpty()) {
            for (int i = 0; i < fullScreenAds.size(); i++) {
                long id = fullScreenAds.keyAt(i);
                AdItem tmp = fullScreenAds.get(id);

                if (NativeAdItem == null || tmp != null && NativeAdItem.getModel().getPriority() > tmp.getModel().getPriority()) {
                    NativeAdItem = tmp;
                }
            }
        }

        return NativeAdItem;
    }

    /**
     * Looks up a VOD ad by placement id and returns its first NativeAd. Null if consent is
     * refused, nothing is cached, or the item has no model or no ads.
     */
    public NativeAd getNativeAd(long id) {
        if (!ConsentManager.getInstance().canShowAd(true)) {
            return null;
        }

        AdItem NativeAdItem = vodAds.get(id);
        if (NativeAdItem != null && NativeAdItem.getModel() != null &&
                NativeAdItem.getNativeAds() != null && !NativeAdItem.getNativeAds().isEmpty()) {
            return NativeAdItem.getNativeAds().get(0);
        }

        return null;
    }

    /**
     * Reads dialogAds directly, without the consent check that most getters make.
     */
    public AdItem getAdById(long id) {
        return dialogAds.get(id);
    }

    public AdItem getChatAd(long id) {
        return chatAds.get(id);
    }

    /**
     * Returns the chat banner ads whose view exists and is enabled, sorted by ascending priority
     * number. An exception while walking chatAds ends the walk, but the ads collected so far are
     * still sorted and returned.
     */
    public List<AdItem> getEnabledChatAds() {
        List<AdItem> ads = new ArrayList<>();
        if (!ConsentManager.getInstance().canShowAd(true)) {
            return ads;
        }

        try {
            for (int i = 0; i < chatAds.size(); i++) {
                long id = chatAds.keyAt(i);
                AdItem item = chatAds.get(id);
                if (item != null && item.getBannerView() != null && item.getBannerView().isEnabled()) {
                    ads.add(item);
                }
            }
        } catch (Exception ignored) {
        }

        Collections.sort(ads, (m1, m2) -> {
            if (m1.getModel().getPriority() > m2.getModel().getPriority()) {
                return 1;
            }
            if (m1.getModel().getPriority() < m2.getModel().getPriority()) {
                return -1;
            }
            return 0;
        });

        return ads;
    }

    /**
     * Returns the dialog ads that consent allows for their type, sorted by the model's position
     * rather than its priority. Because of values()[type], each cached model must carry a valid
     * ordinal.
     */
    public List<AdItem> getSortedAds() {
        List<AdItem> ads = new ArrayList<>();
        if (dialogAds != null) {
            for (int i = 0; i < dialogAds.size(); i++) {
                AdItem item = dialogAds.get(dialogAds.keyAt(i));
                if (item != null) {
                    PlacementType type = PlacementType.values()[item.getModel().getType()];
                    if (ConsentManager.getInstance().canShowAd(NativeAdManager.isNativeType(type))) {
                        ads.add(item);
                    }
                }
            }
        }

        Collections.sort(ads, (m1, m2) -> {
            int p1 = m1.getModel().getPosition();
            int p2 = m2.getModel().getPosition();
            if (p1 > p2) {
                return 1;
            }
            if (p1 < p2) {
                return -1;
            }
            return 0;
        });

        return ads;
    }

    /**
     * Returns a copy of the message list with at most one full-screen ad appended, and only when
     * the list isn't empty and isAdLimitReached is true. Sources are tried in order:
     * FullScreenAdManager with true, this manager's own full-screen ad, FullScreenAdManager2's
     * ready ad, then FullScreenAdManager with false.
     */
    public ArrayList injectAds(MessageWithAds messageWithAds) {
        ArrayList messages = new ArrayList(messageWithAds.messages);
        if (!messages.isEmpty()) {
            if (isAdLimitReached()) {
                if (FullScreenAdManager.getInstance(UserConfig.selectedAccount).getNextNativeAd(true) != null) {
                    AdMessageItem message = new AdMessageItem() {
                    };
                    message.fullScreenAd = FullScreenAdManager.getInstance(UserConfig.selectedAccount).getNextNativeAd(true);
                    messages.add(message);
                } else if (getFullScreenAd() != null) {
                    AdMessageItem message = new AdMessageItem() {
                    };
                    message.nativeAdItem = getFullScreenAd();
                    messages.add(message);
                } else if (FullScreenAdManager2.getInstance(UserConfig.selectedAccount).getReadyFullScreenAd() != null) {
                    AdMessageItem message = new AdMessageItem() {
                    };
                    message.fullScreenAd = FullScreenAdManager2.getInstance(UserConfig.selectedAccount).getReadyFullScreenAd();
                    messages.add(message);
                } else if (FullScreenAdManager.getInstance(UserConfig.selectedAccount).getNextNativeAd(false) != null) {
                    AdMessageItem message = new AdMessageItem() {
                    };
                    message.fullScreenAd = FullScreenAdManager.getInstance(UserConfig.selectedAccount).getNextNativeAd(false);
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    /**
     * A message matches a type only when b, k and u all hold the code that buildAdResponse writes
     * for that type.
     */
    public boolean isDialogNative(TLRPC.C_2 message) {
        return message.b == 9708 && message.k == 9708 && message.u == 9708;
    }

    public boolean isDialogAdaptive(TLRPC.C_2 message) {
        if (message.b == 9709 && message.k == 9709 && message.u == 9709) {
            return true;
        }

        return false;
    }

    public boolean isYandexNative(TLRPC.C_2 message) {
        return message.b == 9713 && message.k == 9713 && message.u == 9713;
    }

    public boolean isAppLovinNative(TLRPC.C_2 message) {
        return message.b == 9714 && message.k == 9714 && message.u == 9714;
    }

    public boolean isPangleNative(TLRPC.C_2 message) {
        return message.b == 9717 && message.k == 9717 && message.u == 9717;
    }

    public boolean isEvlaZoDialog(TLRPC.C_2 message) {
        return (message.b == 9718 && message.k == 9718 && message.u == 9718);
    }

    public boolean isEvlaZoBanner(TLRPC.C_2 message) {
        return (message.b == 9719 && message.k == 9719 && message.u == 9719);
    }

    public boolean isBigoNative(TLRPC.C_2 message) {
        return message.b == 9715 && message.k == 9715 && message.u == 9715;
    }

    public boolean isFacebookNative(TLRPC.C_2 message) {
        return message.b == 9716 && message.k == 9716 && message.u == 9716;
    }

    public boolean isDialogNativeLiftoff(TLRPC.C_2 message) {
        return message.b == 9720 && message.k == 9720 && message.u == 9720;
    }

    /**
     * True for any of the ten codes that buildAdResponse can write.
     */
    public boolean isKnownAdType(TLRPC.C_2 message) {
        return isDialogNative(message) ||
                isDialogAdaptive(message) ||
                isYandexNative(message) ||
                isAppLovinNative(message) ||
                isBigoNative(message) ||
                isFacebookNative(message) ||
                isPangleNative(message) ||
                isEvlaZoDialog(message) ||
                isEvlaZoBanner(message) ||
                isDialogNativeLiftoff(message);
    }

    /**
     * Re-reads the stored config and copies the shown placement's load count and show mode onto
     * its own unit. The same state goes to the linked placements that come after it in its
     * linkedAdIds, and the config is then saved back. The cached config field is replaced, so
     * later queue builds use the updated units.
     */
    @Override
    public void onAdShown(AdPlacement placement) {
        config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null && config.getNativeUnits() != null) {
            for (AdPlacement tmp : config.getNativeUnits()) {
                boolean update = tmp.getId() == placement.getId();
                if (update == false) {
                    // Only placements linked after the shown one take over its state
                    if (placement.getLinkedAdIds() != null && placement.getLinkedAdIds().contains(tmp.getId())) {
                        // If the shown placement's own id isn't in its linked list, indexOf gives
                        // -1 and every linked placement counts as coming after it. Example: linked
                        // [10, 20, 30] with shown id 20: only 30 is updated.
                        if (placement.getLinkedAdIds().indexOf(tmp.getId()) > placement.getLinkedAdIds().indexOf(placement.getId())) {
                            // Show mode 1 always passes the state on and also clears the
                            // first-attempt flag on the linked loader. Modes 2 and 3 pass it on
                            // only while the shown placement isn't pinned, and other modes never
                            // do.
                            update = placement.getShowMode() == 1 || ((placement.getShowMode() == 2 || placement.getShowMode() == 3) && !placement.isPinned());
                            if (placement.getShowMode() == 1) {
                                MultiSdkNativeAdLoader loader = loaders.get(tmp.getId());
                                if (loader != null) {
                                    loader.setFirstAttempt(false);
                                }
                            }
                        }
                    }
                }

                if (update) {
                    tmp.setLoadCount(placement.getLoadCount());
                    tmp.setShowMode(placement.getShowMode());
                }
            }

            // Persisted so the next getInAppAdConfig read, as in init or hasChatAdaptive, sees the
            // new load counts and show modes.
            SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(config);
        }
    }
}
