/*
 * Gives each account slot its own store, created on first use and bound to that slot's native-ad
 * DAO. Later calls to getInstance with the same slot return the same object. Ads are keyed by
 * their string ad id, and every call goes straight to the DAO.
 */
package app.cache;

import java.util.List;

import evvator.Vidofilm.Models.EvlaZoNativeAdDao;
import evvator.Vidofilm.Models.NotificationAd;
import evvator.Vidofilm.TornetiaApplication;

/**
 * Per-account store of the EvlaZo native ads (table AD_BOZOR_NATIVE_AD), with one instance per
 * account slot 0 to 5.
 */
public class SlideRepository {
    /**
     * Indexed by account number, so a slot outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static volatile SlideRepository[] Instance = new SlideRepository[6];
    private EvlaZoNativeAdDao nativeAdDao;

    private SlideRepository(int currentAccount) {
        nativeAdDao = TornetiaApplication.getDaoSession(currentAccount).getEvlaZoNativeAdDao();
    }

    public static SlideRepository getInstance(int num) {
        SlideRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SlideRepository.class) {
                // The slot is read again under the lock, so two threads that both saw null create
                // only one store.
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SlideRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * A second insert of the same ad id throws.
     */
    public void insert(NotificationAd ad) {
        nativeAdDao.insert(ad);
    }

    public void update(NotificationAd ad) {
        nativeAdDao.update(ad);
    }

    public void deleteById(String adId) {
        nativeAdDao.deleteByKey(adId);
    }

    public NotificationAd getById(String adId) {
        // Returns null when no ad has this id.
        return nativeAdDao.load(adId);
    }

    public List<NotificationAd> getAll() {
        return nativeAdDao.loadAll();
    }

    public List getItems() {
        // Returns the same list as getAll, but with a raw type.
        return getAll();
    }
}
