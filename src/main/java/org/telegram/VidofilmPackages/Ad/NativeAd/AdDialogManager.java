/*
 * Keeps one manager per account slot that reads ad records from that account's ad database, drops
 * expired ones and returns the records for each placement: banner, dialog-list native and chat
 * native. Each getter first calls reloadAds, which refreshes the shared ads list and deletes the
 * records isExpired rejects, so callers see the database after pruning. Incoming payloads go
 * through processAdsData, are parsed with Gson and passed to processAds, which stores new records
 * and may post a system notification. prepareAd starts a record's display timer and fires its
 * impression request. onAdClicked runs the ad's action, may remove the record and logs an
 * analytics event, and changes are announced through NotificationCenter so list screens reload.
 */
package org.telegram.VidofilmPackages.Ad.NativeAd;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.ads5.AdManager;

import app.ads5.ConsentManager;

import evvator.Vidofilm.Models.NotificationAdRecord;
import evvator.Vidofilm.NotificationHelper;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.network2.HttpClientHolder;

import app.cache.AdDatabase;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class AdDialogManager {

    /**
     * Holds one lazily created instance per account index. The array has six slots, so getInstance
     * with an index outside 0–5 throws ArrayIndexOutOfBoundsException.
     */
    private static volatile AdDialogManager[] Instance = new AdDialogManager[6];

    private int account = 0;

    private AdDialogManager(int account){
        this.account = account;
    }

    /**
     * Uses double-checked locking. The unsynchronized read returns quickly once the slot is
     * filled, and the second read inside the lock stops two threads from each building an instance
     * for the same slot.
     */
    public static AdDialogManager getInstance(int num) {
        AdDialogManager localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (AdDialogManager.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new AdDialogManager(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Raw list of NotificationAdRecord that every reloadAds replaces and all getters share. It is
     * null before the first load, or when the database returns null.
     */
    private List ads;


    private void notifyAdsReload(){
        NotificationCenter.getGlobalInstance().postNotificationNameOnUIThread(NotificationCenter.AdDialogsNeedReload);
    }

    /**
     * Among the banner records that may be shown, picks the one with the smallest getPriority3
     * value. Only a strictly smaller value replaces temp, so ties keep the first record found;
     * priorities 3, 1, 1 return the second record.
     */
    public NotificationAdRecord getBannerAd() {
        reloadAds(false, false);
        if (ads == null) return null;
        NotificationAdRecord temp = null;
        for (NotificationAdRecord ad : (List<NotificationAdRecord>)ads) {
            if (ad.getType() == AdManager.AdPlacement.Banner.ordinal() && canShowAd(ad)) {
                if (temp == null || temp.getPriority3() > ad.getPriority3()) {
                    temp = ad;
                }
            }
        }
        return temp;
    }

    /**
     * Unlike hasChatNativeAd, this also drops the records AdManager.isBannerStale reports, so
     * hasChatNativeAd can return true while this list is empty.
     */
    public List getChatNativeAds() {
        reloadAds(false, false);

        if (ads == null) ads = new ArrayList();

        List ads2 = new ArrayList();

        for (NotificationAdRecord ad : (List<NotificationAdRecord>)ads) {
            if (ad.getType() == AdManager.AdPlacement.ChatNative.ordinal() && canShowAd(ad) && !AdManager.isBannerStale(ad) ) {
                ads2.add(ad);
            }
        }

        return ads2;
    }

    public boolean hasChatNativeAd() {
        reloadAds(false, false);

        if (ads == null) return false;

        for (NotificationAdRecord ad : (List<NotificationAdRecord>)ads) {
            if (ad.getType() == AdManager.AdPlacement.ChatNative.ordinal() && canShowAd(ad)) {
                return true;
            }
        }

        return false;
    }

    public List getDialogNativeAds() {
        reloadAds(false, false);

        if (ads == null) ads = new ArrayList();

        List ads2 = new ArrayList();

        for (NotificationAdRecord ad : (List<NotificationAdRecord>)ads) {
            if (ad.getType() == AdManager.AdPlacement.DialogNative.ordinal() && canShowAd(ad)) {
                ads2.add(ad);
            }
        }

        return ads2;
    }

    /**
     * Reads the database directly rather than the cached list, so it finds a record even before
     * reloadAds has run.
     */
    public NotificationAdRecord getAd(long id) {
        return AdDatabase.getInstance(account).getAd(id);
    }

    // Messages built by buildTlrpcAd carry the marker value 9707 in these fields
    public boolean isFakeAd(TLRPC.Message msg) {
        return msg.id == 9707 &&
                msg.date == 9707 &&
                msg.edit_date == 9707;
    }

    /**
     * The record's id is carried in dialog_id, so getAd can fetch the record again from a message
     * that isFakeAd recognizes.
     */
    public TLRPC.TL_message buildTlrpcAd(NotificationAdRecord ad) {
        TLRPC.TL_message msgAd = new TLRPC.TL_message();
        msgAd.date = 9707;
        msgAd.id = 9707;
        msgAd.dialog_id = ad.getId();
        msgAd.edit_date = 9707;
        return msgAd;
    }

    /**
     * Does nothing if the fragment is null or the id is no longer in the database.
     */
    public void onAdClicked(BaseFragment fragment, long id) {
        NotificationAdRecord ad = getAd(id);
        if (fragment == null || ad == null) return;

        AdManager.handleAction(account, fragment, ad);

        // Removal is skipped when the connection state equals 2. Otherwise removeAd runs with
        // decrement, so a record whose click count is above 1 is only counted down.
        if (ConnectionsManager.getInstance(account).getConnectionState() != 2)
            removeAd(ad, true, true);

        // The event name depends on the placement; any other type logs nothing.
        Bundle bundle = new Bundle();
        bundle.putString("subtype", String.valueOf(ad.getShowType()));

        if (ad.getType() == AdManager.AdPlacement.DialogNative.ordinal())
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("NaiveAdClicked", bundle);
        else if (ad.getType() == AdManager.AdPlacement.Banner.ordinal())
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("BannerAdClicked", bundle);
        else if (ad.getType() == AdManager.AdPlacement.ChatNative.ordinal())
            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("ChatNaiveAdClicked", bundle);

    }

    public int getAdCount() {
        return AdDatabase.getInstance(account).getAdCount();
    }

    /**
     * On first display, dismissTime is stamped, which starts the showTime and backTime windows
     * checked by isExpired; later calls keep the original stamp.
     */
    public void prepareAd(NotificationAdRecord ad) {
        if (ad == null) return;
        if (ad.getDismissTime() == 0) {
            ad.setDismissTime(System.currentTimeMillis());
            AdDatabase.getInstance(account).updateAd(ad);
        }
        if (!TextUtils.isEmpty(ad.getImpressionUrl())) {
            final String url = ad.getImpressionUrl();
            // The URL is cleared and saved before the request is sent, so another prepareAd call
            // made while the request is in flight does not send the impression again.
            ad.setImpressionUrl(null);
            AdDatabase.getInstance(account).updateAd(ad);
            Request request = new Request.Builder()
                    .header("User-Agent", AdManager.userAgent())
                    .url(url)
                    .build();

            // The impression URL is restored if the request fails so it can be retried
            HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ad.setImpressionUrl(url);
                    AdDatabase.getInstance(account).updateAd(ad);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only the status code is used, and it stays readable after close, so the body
                    // is released at once.
                    response.close();
                    if (!response.isSuccessful()) {
                        ad.setImpressionUrl(url);
                        AdDatabase.getInstance(account).updateAd(ad);
                    }
                }
            });
        }
    }

    /**
     * The force flag lets a record through even when ConsentManager refuses.
     */
    private boolean canShowAd(NotificationAdRecord ad) {
        if (ConsentManager.getInstance().canShowAd(false) || ad.isForce()) {
            return true;
        }
        return false;
    }

    /**
     * With decrement set and a click count above 1, the count is lowered and the record is kept.
     * Otherwise the record is deleted from the database and the cache, its notification is
     * cancelled and the badge is refreshed. forceDelete only decides whether list screens are told
     * to reload.
     */
    public void removeAd(NotificationAdRecord ad, boolean decrement, boolean forceDelete) {
        if (ad == null) return;
        if (decrement && ad.getClickCount() > 1) {
            ad.setClickCount(ad.getClickCount() - 1);
            AdDatabase.getInstance(account).updateAd(ad);
        } else if ((!decrement || ad.getClickCount() >= 0 || ad.getExpireTime5() < System.currentTimeMillis())) {
            AdDatabase.getInstance(account).deleteAd(ad.getId());
            if (ads != null) {
                ads.remove(ad);
            }
            cancelNotification(ad.getNotificationId());
            NotificationsController.getInstance(account).setAdDialogBadge();

            if (forceDelete)
                notifyAdsReload();
            // For chat native ads, a removal notice and deletion of the banner files run on the UI
            // thread after a delay of 1000 ms.
            if (ad.getType() == AdManager.AdPlacement.ChatNative.ordinal()) {
                AndroidUtilities.runOnUIThread(() -> {
                    NotificationCenter.getInstance(account).postNotificationName(NotificationCenter.removeChatNativeAd, ad.getId());
                    AdManager.deleteBannerFiles(ad);
                }, 1000);
            }
        }
    }

    /**
     * Walks the list backwards because removeAd removes entries from this same list. A forward
     * index would skip the element after each removal. Any exception is swallowed, leaving ads as
     * it was last assigned.
     */
    public void reloadAds(boolean forceDelete, boolean onBackPressed) {
        try {
            ads = AdDatabase.getInstance(account).getAds();
            boolean updated = false;
            if (ads != null) {
                for (int i = ads.size() - 1; i >= 0; --i) {
                    NotificationAdRecord ad = (NotificationAdRecord) ads.get(i);
                    if (isExpired(ad, forceDelete, onBackPressed)) {
                        // forceDelete false means removeAd posts no reload; a single reload is
                        // sent after the loop if anything was removed.
                        removeAd(ad, false, false);
                        updated = true;
                    }
                }
            }
            if (updated)
                notifyAdsReload();
        } catch (Exception ignored) {
        }
    }
    /**
     * Expired when expireTime5 has passed, or when showTime has elapsed since dismissTime.
     * Example: dismissTime 10000 and showTime 5000 expire once now exceeds 15000. The backTime
     * window applies only with forceDelete, or with onBackPressed for chat native ads. A negative
     * window disables its rule, and dismissTime 0 disables both window rules.
     */
    private boolean isExpired(NotificationAdRecord ad, boolean forceDelete, boolean onBackPressed) {
        long time = System.currentTimeMillis();
        if (time > ad.getExpireTime5())
            return true;
        else if (ad.getShowTime()>=0 && ad.getDismissTime() > 0 && (time > ad.getDismissTime() + ad.getShowTime()))
            return true;
        else if ((forceDelete || (onBackPressed && ad.getType() == AdManager.AdPlacement.ChatNative.ordinal())) && ad.getBackTime()>=0 && ad.getDismissTime() > 0 && (time > ad.getDismissTime() + ad.getBackTime()))
            return true;
        return false;
    }




    /**
     * Skips records whose id is not above the last saved id unless check is true, so the same
     * payload delivered again is not inserted twice. A notification is posted only when showing is
     * allowed, notificationId is positive, the record has not expired and at least one action
     * intent was built.
     */
    public void processAds(List<NotificationAdRecord> ads, Context context, boolean check) {
        try {
            for (NotificationAdRecord ad : ads){
                if(ad.getId() > SharedPreferencesManager.getInstance(account).getLastSavedAdId() || check) {
                    AdDatabase.getInstance(account).insertAd(ad);
                    SharedPreferencesManager.getInstance(account).setLastSavedAdId(ad.getId());

                    if (ConsentManager.getInstance().canShowAd(false) || ad.isForce()) {
                        if (ad.getNotificationId() > 0 && ad.getExpireTime5() > System.currentTimeMillis()) {

                            ArrayList pendingIntents = AdManager.buildActionIntents(ad);

                            if (pendingIntents.size() > 0) {
                                NotificationHelper notificationHelper = new NotificationHelper(context);
                                notificationHelper.showNotification(ad.getName(), ad.getDescription(), ad.getDuration(), pendingIntents, ad.getImage(), null, false, ad.getNotificationId(), true);
                            }
                        }
                    }
                }
            }
            // The badge refresh and the reload run once after all records, and are skipped if any
            // record throws.
            NotificationsController.getInstance(account).setAdDialogBadge();
            notifyAdsReload();
        } catch (Exception e){
        }
    }

    /**
     * Expects the JSON array under the key "data". A missing key does nothing, and a parse error
     * is swallowed.
     */
    public void processAdsData(Map<String, String> data, Context context, boolean check){
        try {
            String adsDataStr = data.get("data");
            if(adsDataStr!=null) {
                Type type = new TypeToken<ArrayList<NotificationAdRecord>>(){}.getType();
                ArrayList<NotificationAdRecord> ads = new Gson().fromJson(adsDataStr, type);
                processAds(ads, context, check);
            }
        } catch (Exception e){
        }
    }

    /**
     * Negative ids are ignored, and any failure to cancel is swallowed.
     */
    public void cancelNotification(final int id) {
        if (id < 0)
            return;
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if(mNotificationManager!=null)
                mNotificationManager.cancel(id);
        } catch (Exception ignored){
        }
    }
}
