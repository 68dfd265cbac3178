/*
 * Keeps one process-wide list of rewarded ad controllers built from the stored in-app ad config,
 * and decides when they may be loaded and shown. loadAd gathers indices of matching ads into a
 * Default or AI queue, and loadQueue walks that queue asynchronously until one ad is loaded.
 * isReady and showAd scan the same list in order. A reward earned through showAd stores the time
 * that gates later loads and shows for the configured period. reset rebuilds the list and queues
 * from the current config.
 */
package app.ads8;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.mediation.FairBidRewardedAdapter;
import app.ads5.AdRequest2;
import app.ads5.ConsentManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.RewardedAdConfig;
import evvator.Vidofilm.Models.AdConfig3;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;

public class AdManager extends AdRequest2{
    public enum AdType{
        Default,
        AI
    }
    public enum AdNetwork{
        AdMob,
        IronSource,
        Mintegral,
        Liftoff,
        DTFairBid
    }
    private static volatile AdManager instance;
    /**
     * Queues store positions in this list, so it must not be reordered while a queue is being
     * walked.
     */
    private List ads = new ArrayList<>();
    private List defaultQueue = new ArrayList<>();
    private List aiQueue = new ArrayList<>();
    private RewardedAdConfig adConfig;
    private AdManager(){
        loadAds();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }
    private void loadAds(){
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        // On first construction this leaves adConfig null, which makes isWithinCooldown false, so
        // nothing is loaded or shown.
        if(config == null || !ConsentManager.getInstance().isAdsEnabled()){
            return;
        }
        ads = new ArrayList<>();
        adConfig = config.getRewardedConfig();
        if(adConfig == null || adConfig.getRewardedItems() == null){
            return;
        }
        AdRequest2 adController;
        for(AdConfig3 adItem : (List<AdConfig3>) adConfig.getRewardedItems()){
            // getAdType indexes AdNetwork, so 0 is AdMob and 4 is DTFairBid; values past the enum
            // are skipped.
            if(adItem.getAdType() >= AdNetwork.values().length){
                continue;
            }
            adController = null;
            AdNetwork adNetwork = AdNetwork.values()[adItem.getAdType()];
            // Only DTFairBid and AdMob items get a controller; IronSource, Mintegral and Liftoff
            // items stay null and are dropped.
            switch (adNetwork){
                case DTFairBid:
                    adController = new FairBidRewardedAdapter(adItem);
                    break;
                case AdMob:
                    adController = new RewardedAdController(adItem, config.isSkipCheck());
                    break;
            }
            if(adController != null){
                ads.add(adController);
            }
        }
    }
    // Loads the queued ads one after another until one is loaded; loaded ads further down the queue are cleared
    private void loadQueue(List adsQueue, int countLoadedAd, Callback2 callback){
        Integer i = adsQueue.isEmpty() ? null : (Integer) adsQueue.get(0);
        // An empty queue or an index past the end of ads ends the round: leftovers are cleared and
        // the callback completes.
        if(i == null || i >= ads.size()){
            if(!adsQueue.isEmpty()){
                adsQueue.clear();
            }
            if(callback != null){
                callback.onComplete();
            }
            return;
        }
        int index = i;
        AdController adController = (AdController) ads.get(index);
        // Until one ad is loaded, each head entry is either loaded or counted as already loaded;
        // after that, the remaining entries are only removed and their loaded ads cleared.
        // Example: queue [0, 2, 3], where ad 0 fails, ad 2 loads and ad 3 was already loaded: 0
        // leaves the count at 0, 2 raises it to 1, 3 is cleared, and then onComplete runs.
        if(countLoadedAd < 1){
            if(!adController.isLoaded()){
                try {
                    adController.load(()->{
                        // The callback acts only while its index is still the head, so a late or
                        // repeated callback cannot remove another entry or start a second walk.
                        if(adsQueue.indexOf(index) != 0){
                            return;
                        }
                        adsQueue.remove(0);
                        // The count grows only if the load really produced an ad, so a failed or
                        // refused load moves on to the next index.
                        loadQueue(adsQueue, countLoadedAd + (adController.isLoaded() ? 1 : 0), callback);
                    });
                } catch (Exception e){
                    adsQueue.remove(0);
                    loadQueue(adsQueue, countLoadedAd, callback);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else{
                adsQueue.remove(0);
                loadQueue(adsQueue, countLoadedAd + 1, callback);
            }
        } else{
            adsQueue.remove(0);
            if(adController.isLoaded()){
                adController.clearAd();
            }
            loadQueue(adsQueue, countLoadedAd, callback);
        }
    }
    /**
     * A load callback still pending keeps its reference to the old queue list, so the new queues
     * start empty.
     */
    public static void reset(){
        if(instance == null){
            return;
        }
        getInstance().ads = new ArrayList<>();
        getInstance().defaultQueue = new ArrayList<>();
        getInstance().aiQueue = new ArrayList<>();
        getInstance().loadAds();
    }
    /**
     * Returns true only once the show period has passed. Example: a last reward at 1,000,000 ms
     * with a 60,000 ms period gives true only after 1,060,000.
     */
    private boolean isWithinCooldown(){
        long currentTime = currentTimeMillis();
        return adConfig != null && currentTime > SharedPreferencesManager.getDefaultInstance().getLastShowRewardedAd() + adConfig.getShowPeriod();
    }

    /**
     * Matches only by class and ad unit, in list order; the config's Default/AI type is not
     * checked.
     */
    public FairBidRewardedAdapter findAiAd(String unitId){
        for(int i = 0; i < ads.size(); i++){
            AdController adController = (AdController) ads.get(i);
            if(adController instanceof FairBidRewardedAdapter){
                AdConfig3 adItem = adController.getConfig();
                if(adItem == null || !adItem.getAdUnit().equals(unitId)){
                    continue;
                }
                return (FairBidRewardedAdapter) adController;
            }
        }
        return null;
    }
    public boolean isReady(AdType adType){
        if(!isWithinCooldown()){
            return false;
        }
        for(AdController adController : (List<AdController>) ads){
            // An ad counts only if its type matches, it holds a loaded ad, and consent allows its
            // network, with AdMob flagged separately to canShowAd.
            if(adController.getConfig().getType() != adType.ordinal() || !adController.isLoaded() || !ConsentManager.getInstance().canShowAd(adController.getConfig().getAdType() == AdNetwork.AdMob.ordinal())){
                continue;
            }
            return true;
        }
        return false;
    }
    public void loadAd(AdType adType, Callback2 callback){
        boolean isDefault = adType == AdType.Default;
        // A non-empty Default queue means a walk is already running, so the call completes at
        // once.
        if(!isWithinCooldown() || (isDefault && !defaultQueue.isEmpty())){
            if(callback != null){
                callback.onComplete();
            }
            return;
        }
        // For AI, only a call that finds the queue empty starts a walk; later calls append indices
        // that the running walk picks up, and they complete at once.
        boolean aiQueueWasEmpty = !isDefault && aiQueue.isEmpty();
        AdController adController;
        for(int i = 0; i < ads.size(); i++){
            adController = (AdController) ads.get(i);
            if(!ConsentManager.getInstance().canShowAd(adController.getConfig().getAdType() == AdNetwork.AdMob.ordinal())){
                continue;
            }
            // Type 0 goes to the Default queue and any other type to the AI queue; contains keeps
            // an index from being queued twice.
            if(adController.getConfig().getType() == AdType.Default.ordinal() && isDefault){
                if(!defaultQueue.contains(i)) {
                    defaultQueue.add(i);
                }
            } else if(adController.getConfig().getType() != AdType.Default.ordinal() && !isDefault){
                if(!aiQueue.contains(i)) {
                    aiQueue.add(i);
                }
            }
        }
        if(isDefault){
            loadQueue(defaultQueue, 0, callback);
        } else if(aiQueueWasEmpty){
            loadQueue(aiQueue, 0, callback);
        } else if(callback != null){
            callback.onComplete();
        }
    }
    public boolean showAd(Activity activity, AdType adType, AdController.AdCallback callback){
        if(!isWithinCooldown()){
            return false;
        }
        // The first ad whose show returns true wins; one that refuses, for example because it is
        // not loaded, is passed over.
        for(AdController adController : (List<AdController>) ads){
            if(!ConsentManager.getInstance().canShowAd(adController.getConfig().getAdType() == AdNetwork.AdMob.ordinal()) || adController.getConfig().getType() != adType.ordinal()){
                continue;
            }
            if(!adController.show(activity, new AdController.AdCallback() {
                @Override
                public void onReward() {
                    // Only a reward stores the show time, restarting the period checked by
                    // isWithinCooldown and canRequestAd; a dismissal alone does not.
                    SharedPreferencesManager.getDefaultInstance().setLastShowRewardedAd(currentTimeMillis());
                    AndroidUtilities.runOnUIThread(()-> {
                        if (callback != null) {
                            callback.onReward();
                        }
                    });
                }
                @Override
                public void onAdDismissed() {
                    AndroidUtilities.runOnUIThread(()-> {
                        if (callback != null) {
                            callback.onAdDismissed();
                        }
                    });
                }
            })){
                continue;
            }
            return true;
        }
        return false;
    }
    public boolean canRequestAd(int showType){
        // True with no config, when showType shares no bit with the configured mask (2 & 5 = 0),
        // or once the period has passed.
        return adConfig == null || (showType & adConfig.getShowType()) == 0 || SharedPreferencesManager.getDefaultInstance().getLastShowRewardedAd() + adConfig.getShowPeriod() < currentTimeMillis();
    }
    public boolean isReadyForFlags(int showType, AdType adType){
        // Needs a shared bit (4 & 5 = 4) plus an ad that isReady accepts.
        return adConfig != null && (showType & adConfig.getShowType()) != 0 && isReady(adType);
    }
}
